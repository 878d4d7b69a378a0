/*
 * Fills the overflow menu by role, wrapping each group of entries in RequireAnyRole with the roles
 * allowed for it: the event entry is offered to administrators and managers, and the manager and
 * delete entries only to administrators.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import pl.ixrolor.ui.components.RequireAnyRole
import pl.ixrolor.ui.components.UserRole

/**
 * The ColumnScope receiver lets this be called directly inside DropdownMenu content.
 */
@Composable
fun ColumnScope.DropdownMenuContent(
    showMenu: MutableState<Boolean>,
    showCreateEvent: MutableState<Boolean>,
    navController: NavController,
    companyId: String,
    showDeleteConfirmation: MutableState<Boolean>
) {
    RequireAnyRole(UserRole.ADMINISTRATOR, UserRole.MANAGER) {
        CreateEventMenuItem(showMenu, showCreateEvent)
    }

    // ADMINISTRATOR is listed here and in the check above, while MANAGER is listed only above.
    RequireAnyRole(UserRole.ADMINISTRATOR) {
        ManagerMenuItems(navController, companyId, showMenu, showDeleteConfirmation)
    }
}
