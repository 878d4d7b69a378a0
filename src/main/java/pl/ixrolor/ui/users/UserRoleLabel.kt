/*
 * Shows one user list item's role name, after passing it through capitalize, in the labelMedium
 * text style.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import pl.ixrolor.data.model.UserListItem

internal class UserRoleLabel(
    private val user: UserListItem,
) {
    @Composable
    internal operator fun invoke() {
        Text(
            text = user.roleName.capitalize(),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
