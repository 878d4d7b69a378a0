/*
 * Supplies the top bar's actions. A three-dot button opens a dropdown whose items come from
 * DropdownMenuContent, and its open state lives in showMenu. Every flag and the navigator come
 * from the caller, so the owning screen reacts to item choices.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/**
 * The RowScope receiver lets this be placed in an app bar's actions row.
 */
@Composable
fun RowScope.TopAppBarActions(
    showMenu: MutableState<Boolean>,
    showCreateEvent: MutableState<Boolean>,
    navController: NavController,
    companyId: String,
    showDeleteConfirmation: MutableState<Boolean>
) {
    // The click only sets the flag, and the menu's visibility follows showMenu on recomposition.
    IconButton(onClick = { showMenu.value = true }) {
        Icon(Icons.Default.MoreVert, contentDescription = "More options")
    }

    // Tapping outside or pressing back triggers onDismissRequest, which clears the flag so the
    // menu closes.
    DropdownMenu(
        expanded = showMenu.value,
        onDismissRequest = { showMenu.value = false }
    ) {
        // All state passes through unchanged, and the chosen items reset showMenu themselves.
        DropdownMenuContent(
            showMenu = showMenu,
            showCreateEvent = showCreateEvent,
            navController = navController,
            companyId = companyId,
            showDeleteConfirmation = showDeleteConfirmation
        )
    }
}
