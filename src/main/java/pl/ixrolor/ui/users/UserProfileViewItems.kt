/*
 * Profile-screen building blocks: thin wrappers that hand the profile's top bar, body and dialogs
 * to the UserProfileView helpers, plus the cards that show one UserDetails. RaiseCallback turns a
 * plain callback into the MutableState<Boolean> flag those helpers expect, so raising the flag
 * runs onManageCompanies. The cards share one look through ProfileCard. The companies and events
 * sections treat missing lists as empty, and they navigate through the given NavController.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.UserDetails
import pl.ixrolor.ui.auth.AuthViewModel
import pl.ixrolor.util.DateUtils

/** A flag whose raising runs [onRaised]; lets callback-style callers use the state-based helpers. */
private class RaiseCallback(private val onRaised: () -> Unit) : MutableState<Boolean> {
    /**
     * Reading always gives false, so nothing that checks the flag ever sees it up. Setting true
     * runs onRaised on every assignment, while setting false does nothing; for example,
     * showCompaniesDialog.value = true calls onManageCompanies once.
     */
    override var value: Boolean
        get() = false
        set(raised) { if (raised) onRaised() }
    override fun component1(): Boolean = value
    /**
     * The setter goes through value, so a destructured setter called with true also runs the
     * callback.
     */
    override fun component2(): (Boolean) -> Unit = { value = it }
}

@Composable
internal fun TopBarTitle() = UserProfileViewTitle()

@Composable
internal fun ProfileNavigationIcon(navController: NavController) = UserProfileViewBackButton(navController)

/**
 * A fresh RaiseCallback on each recomposition is harmless, since it holds no state of its own.
 */
@Composable
internal fun RowScope.ProfileTopBarActions(
    viewModel: UserProfileViewModel,
    authViewModel: AuthViewModel,
    onManageCompanies: () -> Unit
) = UserProfileViewTopBarActions(viewModel, authViewModel, RaiseCallback(onManageCompanies))

/**
 * UserProfileViewScaffoldContent returns a function of the scaffold padding, which is called at
 * once with paddingValues.
 */
@Composable
internal fun ProfileContent(
    viewModel: UserProfileViewModel,
    preloadedUserDetails: RegisterUserResponse?,
    authViewModel: AuthViewModel,
    onManageCompanies: () -> Unit,
    navController: NavController,
    paddingValues: PaddingValues
) = UserProfileViewScaffoldContent(
    viewModel, preloadedUserDetails, authViewModel, RaiseCallback(onManageCompanies), navController
)(paddingValues)

/**
 * The RowScope receiver is passed on as an ordinary argument.
 */
@Composable
internal fun RowScope.ErrorDismissText() = UserProfileViewOkText(this)

/**
 * The nullable onUserDeleted is passed on unchanged to deleteUserAndNotify.
 */
internal suspend fun deleteUser(viewModel: UserProfileViewModel, onUserDeleted: (() -> Unit)?) =
    deleteUserAndNotify(viewModel, onUserDeleted)

/** After an edit the profile is read again, so it shows what the server stored. */
internal suspend fun reloadUserDetails(viewModel: UserProfileViewModel) = viewModel.fetchUserDetails()

/**
 * Fixed texts for the delete-confirmation and error dialogs; the RowScope ones are meant to go
 * inside dialog buttons.
 */
@Composable
internal fun DeleteDialogTitle() = Text("Usuń użytkownika")

@Composable
internal fun DeleteDialogText() = Text("Czy na pewno chcesz usunąć tego użytkownika? Tej operacji nie można cofnąć.")

@Composable
internal fun RowScope.DeleteConfirmText() = Text("Usuń")

@Composable
internal fun RowScope.CancelText() = Text("Anuluj")

@Composable
internal fun ErrorDialogTitle() = Text("Błąd")

/**
 * Cards fill the width and keep 16dp below them, so stacked cards stay apart. Inside, children get
 * 16dp padding and 8dp between each other.
 */
@Composable
private fun ProfileCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/** Shown right after the user was created: whether the welcome email went out. */
@Composable
internal fun RegistrationResponseItem(response: RegisterUserResponse) = ProfileCard {
    Text("Użytkownik został utworzony", style = MaterialTheme.typography.titleMedium)
    // When sending failed and error is null, the message shows nothing after the colon.
    Text(
        if (response.emailStatus.sent) "Email z danymi logowania został wysłany"
        else "Nie udało się wysłać emaila: ${response.emailStatus.error.orEmpty()}",
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * A centred header with the full name above the email, kept outside any card.
 */
@Composable
internal fun UserDetailsHeaderItem(userDetails: UserDetails) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // First and last name are joined with one space.
    Text("${userDetails.name} ${userDetails.lastName}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
    Text(userDetails.email, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun UserDetailsInfoItem(userDetails: UserDetails) = ProfileCard {
    EnhancedLabeledContent(Icons.Default.Email, "Email", userDetails.email)
    // A missing phone is shown as "-".
    EnhancedLabeledContent(Icons.Default.Phone, "Telefon", userDetails.phone ?: "-")
    // The date is shown in the device's time zone; text that does not parse is shown unchanged.
    EnhancedLabeledContent(Icons.Default.CalendarMonth, "Utworzono", DateUtils.formatDateShort(userDetails.createdAt))
}

@Composable
internal fun UserDetailsRolesItem(userDetails: UserDetails) = ProfileCard {
    Text("Rola", style = MaterialTheme.typography.titleMedium)
    RoleBadge(userDetails.roleName)
}

/** A manager's companies; each opens its details, and the button opens the assignment dialog. */
@Composable
internal fun ColumnScope.ManagerCompaniesContent(
    userDetails: UserDetails,
    authViewModel: AuthViewModel,
    showCompaniesDialog: MutableState<Boolean>,
    navController: NavController
) = Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    Text("Przypisane firmy", style = MaterialTheme.typography.titleMedium)
    // A null company list is treated as an empty one.
    val companies = userDetails.assignedCompanies.orEmpty()
    // With no companies only this message appears, but the manage button below is still drawn.
    if (companies.isEmpty()) Text("Brak przypisanych firm", color = MaterialTheme.colorScheme.onSurfaceVariant)
    // Tapping a row opens the route "company_details/" plus that company's id.
    companies.forEach { company ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { navController.navigate("company_details/${company.id}") }
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The icon is decorative because the name follows as text.
            Icon(Icons.Default.Business, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Text(company.name)
        }
    }
    // When the state is a RaiseCallback, this runs onManageCompanies instead of holding a flag.
    OutlinedButton(onClick = { showCompaniesDialog.value = true }) { Text("Zarządzaj firmami") }
}

@Composable
internal fun ColumnScope.UserEventsContent(userDetails: UserDetails, navController: NavController) =
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // The outer column pads only vertically, so the title adds its own side padding.
        Text("Wydarzenia użytkownika", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(horizontal = 16.dp))
        // A null event list is treated as empty.
        val events = userDetails.assignedEvents.orEmpty()
        if (events.isEmpty()) {
            Text("Brak wydarzeń", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
        }
        // Each event's row object is built and then invoked to draw it.
        events.forEach { event -> with(UserProfileViewEventItem(navController, event)) { invoke() } }
    }
