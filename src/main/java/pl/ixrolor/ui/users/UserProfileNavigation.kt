/*
 * Searches again with the screen's current role and text, then opens the chosen user's profile
 * route, so it must be called from a coroutine.
 */
package pl.ixrolor.ui.users

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserRole

internal class UserProfileNavigation(
    private val viewModel: UsersViewModel,
    private val navController: NavController,
    private val userId: String,
    private val selectedRole: MutableState<UserRole?>,
    private val searchText: MutableState<String>,
) {
    /**
     * Text shorter than three characters is sent as null, so "ab" searches by role only, and
     * navigation waits until resetAndSearch returns.
     */
    suspend operator fun invoke() {
        // Reload the list with the current filters before navigating
        viewModel.resetAndSearch(
            selectedRole.value,
            searchText.value.takeIf { it.length >= 3 },
        )
        // Navigate to user profile
        navController.navigate("user_profile/$userId")
    }
}
