/*
 * Renders one user's profile screen: a top bar, the profile content, and dialogs for delete
 * confirmation, errors, editing and company management. The screen gets a view model built from
 * the user id and optional preloaded details, asks it to fetch details once, and lays out a
 * scaffold whose bar actions and content can both open the companies dialog. The delete, error and
 * edit dialogs show and hide through flags on the view model, while the companies dialog uses a
 * local remembered flag. Two helpers draw an icon-label-value row and a colored role chip whose
 * text gets a locale-aware first capital letter.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import java.util.Locale
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.ui.components.LocalAuthViewModel

/**
 * The view model default is evaluated at call time, so callers may pass their own instance and
 * skip the factory.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileView(
    navController: NavController,
    userId: String,
    preloadedUserDetails: RegisterUserResponse? = null,
    onUserDeleted: (() -> Unit)? = null,
    viewModel: UserProfileViewModel = viewModel(
        factory = viewModelFactory {
            // The factory runs only when the owner's store has no view model of this class yet.
            // The userId and preloaded details captured here therefore only take effect when the
            // view model is first created.
            initializer {
                UserProfileViewModel(userId,
                    preloadedUserDetails
                )
            }
        },
    )
              ) {
    // Coroutines launched from this scope are cancelled when the view leaves composition, which
    // can cut short a running delete or reload.
    val scope = rememberCoroutineScope()
    // This flag is held by the composition rather than the view model, unlike the delete, error
    // and edit flags.
    var showManageCompaniesDialog by remember { mutableStateOf(false) }
    val authState = LocalAuthViewModel.current

    // Load user details when the view is first launched
    LaunchedEffect(Unit) {
        // With the Unit key this runs once each time the view enters composition, not on every
        // recomposition.
        viewModel.fetchUserDetails()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { TopBarTitle() },
                navigationIcon = { ProfileNavigationIcon(navController) },
                actions = { ProfileTopBarActions(viewModel, authState) { showManageCompaniesDialog = true } }
            )
        },
        content = { innerPadding -> ProfileContent(
            viewModel,
            preloadedUserDetails,
            authState,
            { showManageCompaniesDialog = true },
            navController,
            innerPadding
        ) }
    )

    // Delete confirmation dialog
    if (viewModel.showDeleteConfirmation) {
        // Confirming starts deleteUser in the background and hides the dialog immediately, without
        // waiting for the result. Any failure has to surface through the view model's error flag.
        AlertDialog(
            onDismissRequest = { viewModel.showDeleteConfirmation = false },
            title = { DeleteDialogTitle() },
            text = { DeleteDialogText() },
            confirmButton = {
                Button(
                    onClick = {
                        scope.launch { deleteUser(viewModel, onUserDeleted) }
                        viewModel.showDeleteConfirmation = false
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) { DeleteConfirmText() }
            },
            dismissButton = {
                TextButton(
                    onClick = { viewModel.showDeleteConfirmation = false }
                ) { CancelText() }
            }
        )
    }

    // Error dialog
    if (viewModel.showError) {
        // A null errorMessage falls back to a fixed generic text, so the dialog never shows an
        // empty body.
        AlertDialog(
            onDismissRequest = { viewModel.showError = false },
            title = { ErrorDialogTitle() },
            text = { Text(viewModel.errorMessage ?: "Wystąpił nieznany błąd") },
            confirmButton = {
                TextButton(
                    onClick = { viewModel.showError = false }
                ) { ErrorDismissText() }
            }
        )
    }

    // Edit user dialog
    if (viewModel.showEditSheet) {
        // If showEditSheet is true while userDetails is still null, nothing is drawn and the flag
        // stays set. The dialog then appears as soon as the details arrive.
        viewModel.userDetails?.let { userDetails ->
            EditUserDialog(
                userDetails = userDetails,
                onDismiss = { viewModel.showEditSheet = false },
                onUserUpdated = { scope.launch { reloadUserDetails(viewModel) } }
            )
        }
    }

    // Manage companies dialog
    if (showManageCompaniesDialog) {
        // The dialog receives the whole view model, so it works on the same state the profile
        // shows.
        CompaniesDialog(
            viewModel = viewModel,
            onDismiss = { showManageCompaniesDialog = false }
        )
    }
}

@Composable
fun EnhancedLabeledContent(icon: ImageVector, label: String, value: String) {
    // Lays out an icon, an 8dp gap and the label on the start side, with the value pushed to the
    // end edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // The weighted spacer takes all leftover width, which right-aligns the value however long
        // the label is.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
fun RoleBadge(roleName: String) {
    // Matching is done on the lowercased name, so "Admin" and "ADMIN" both hit "admin".
    // "administrator" and "admin" share the error colors, and any unknown role gets
    // surfaceVariant. For example, "Manager" becomes "manager" and gets primaryContainer.
    val (containerColor, contentColor) = when (roleName.lowercase()) {
        "administrator" -> MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
        "user" -> MaterialTheme.colorScheme.tertiaryContainer to MaterialTheme.colorScheme.onTertiaryContainer
        "admin" -> MaterialTheme.colorScheme.errorContainer to MaterialTheme.colorScheme.onErrorContainer
        "manager" -> MaterialTheme.colorScheme.primaryContainer to MaterialTheme.colorScheme.onPrimaryContainer
        else -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
    }

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(containerColor)
            .padding(horizontal = 12.dp, vertical = 4.dp)
    ) {
        // Shows the name as given, with only its first character raised; "manager" shows as
        // "Manager".
        Text(
            text = roleName.capitalize(),
            style = MaterialTheme.typography.labelMedium,
            color = contentColor,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Converts only a lowercase first character, using titlecase in the device's default locale, and
 * leaves the rest unchanged. "uSER" becomes "USER", and an empty string stays empty.
 */
private fun String.capitalize(): String {
    return this.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }
}
