package pl.ixrolor.ui.company

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import pl.ixrolor.data.model.CompanyManager

/**
 * Item composable for a single manager in the company details managers list.
 * Navigates to the selected manager's user profile.
 */
class ManagerItem(
    private val managers: List<CompanyManager>,
    private val navController: NavController
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must be valid for managers, or IndexOutOfBoundsException is thrown.
        val manager = managers[index]
        // The route uses the clicked manager's id, as in "user_profile/{id}". It must match the
        // registered destination pattern.
        ManagerCard(
            manager = manager,
            onClick = { navController.navigate("user_profile/${it.id}") }
        )
    }
}
