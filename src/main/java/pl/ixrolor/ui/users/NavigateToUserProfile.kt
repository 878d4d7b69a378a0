/*
 * Wraps a user list item as a no-argument callback that navigates to the profile route built from
 * that user's id.
 */
package pl.ixrolor.ui.users

import androidx.navigation.NavController
import pl.ixrolor.data.model.UserListItem

internal class NavigateToUserProfile(
    val navController: NavController,
    val user: UserListItem,
) : Function0<Unit> {
    override fun invoke(): Unit = navController.navigate("user_profile/${user.id}")
}
