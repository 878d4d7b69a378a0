/*
 * Adds an overflow menu to a top bar row, with edit, company management and delete actions for the
 * viewed user, shown only to users allowed to manage that user. The menu does no work itself: each
 * item closes the menu and sets a flag, either on the view model (edit sheet, delete confirmation)
 * or in the caller-owned showCompaniesDialog state. Whatever reads those flags shows the actual
 * sheet or dialog.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import pl.ixrolor.R
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.ui.auth.AuthViewModel

@Composable
internal fun RowScope.UserProfileViewTopBarActions(
    viewModel: UserProfileViewModel,
    authViewModel: AuthViewModel,
    showCompaniesDialog: MutableState<Boolean>,
) {
    // Nothing is rendered until details are loaded, and this early return also skips the
    // permission check and menu state below.
    val details = viewModel.userDetails ?: return
    // Administrators may manage any user; managers only users who are not managers themselves.
    val isManagerOrAdmin =
        authViewModel.currentUser?.role == UserRole.ADMINISTRATOR.toApiString() ||
            (authViewModel.currentUser?.role == UserRole.MANAGER.toApiString() && !details.hasRole(UserRole.MANAGER))
    // With no current user, both role comparisons are false, so a signed-out session sees no menu.
    if (!isManagerOrAdmin) return
    // The open/closed state is local to this composable and survives recomposition, but not
    // leaving the composition.
    var showMenu by remember { mutableStateOf(false) }

    IconButton(onClick = { showMenu = true }) {
        Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.button_more))
    }

    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { showMenu = false },
    ) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.button_edit)) },
            onClick = {
                showMenu = false
                viewModel.showEditSheet = true
            },
            leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
        )

        // Company management is offered only when the viewed user is a manager, so by the check
        // above only an administrator can reach this item.
        if (details.hasRole(UserRole.MANAGER)) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.user_companies_management)) },
                onClick = {
                    showMenu = false
                    showCompaniesDialog.value = true
                },
                leadingIcon = { Icon(Icons.Default.AccountBalance, contentDescription = null) },
            )
        }

        HorizontalDivider()
        // Delete only asks for confirmation, and the divider above sets it apart from the other
        // items.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.button_delete)) },
            onClick = {
                showMenu = false
                viewModel.showDeleteConfirmation = true
            },
            leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
        )
    }
}
