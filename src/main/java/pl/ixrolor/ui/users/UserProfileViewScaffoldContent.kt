/*
 * Fills the body of a user profile scaffold: a centred spinner while the view model reports
 * loading, otherwise a padded lazy list of profile cards once user details exist. The content
 * class receives the profile view model, an optional registration response, the auth view model, a
 * shared dialog flag and the navigation controller. It passes everything except the profile view
 * model on to a private LazyListScope builder. That builder picks which items appear from the
 * registration response, the current user's role and the roles held by the profile being viewed.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.UserDetails
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.ui.auth.AuthViewModel

class UserProfileViewScaffoldContent(
    private val viewModel: UserProfileViewModel,
    private val registrationResponse: RegisterUserResponse?,
    private val authViewModel: AuthViewModel,
    private val showCompaniesDialog: MutableState<Boolean>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
        ) {
            // Loading wins: while isLoading is true the list is not shown even if details are
            // already loaded, and when loading has finished but userDetails is null the Box stays
            // empty.
            when {
                viewModel.isLoading ->
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                    )

                else ->
                    viewModel.userDetails?.let { userDetails ->
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(16.dp),
                        ) {
                            UserProfileViewItems(
                                registrationResponse = registrationResponse,
                                authViewModel = authViewModel,
                                userDetails = userDetails,
                                showCompaniesDialog = showCompaniesDialog,
                                navController = navController,
                            )
                        }
                    }
            }
        }
    }
}

/**
 * Adds list items in a fixed order: the registration response (only when non-null), then header,
 * info and roles, then the manager-companies card and the events card when their conditions hold.
 */
@Suppress("ktlint:standard:function-naming")
private fun LazyListScope.UserProfileViewItems(
    registrationResponse: RegisterUserResponse?,
    authViewModel: AuthViewModel,
    userDetails: UserDetails,
    showCompaniesDialog: MutableState<Boolean>,
    navController: NavController,
) {
    if (registrationResponse != null) {
        item { RegistrationResponseItem(registrationResponse) }
    }
    item { UserDetailsHeaderItem(userDetails) }
    item { UserDetailsInfoItem(userDetails) }
    item { UserDetailsRolesItem(userDetails) }
    // Shown only to an administrator viewing a manager's profile
    if (authViewModel.currentUser?.role == UserRole.ADMINISTRATOR.toApiString() &&
        userDetails.hasRole(UserRole.MANAGER)
    ) {
        // The check compares the current user's role string with the API string form of
        // ADMINISTRATOR, so a null current user fails it; the dialog flag is handed on so the
        // companies content can change it.
        item {
            Card(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            ) {
                ManagerCompaniesContent(userDetails, authViewModel, showCompaniesDialog, navController)
            }
        }
    }
    // A profile holding both MANAGER and USER roles, viewed by an administrator, gets both cards,
    // with companies above events.
    if (userDetails.hasRole(UserRole.USER)) {
        item {
            Card(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            ) {
                UserEventsContent(userDetails, navController)
            }
        }
    }
}
