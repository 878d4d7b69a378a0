/*
 * Builds the administrator section of the overflow menu. One entry navigates to manager management
 * for this company, a divider follows, and a destructive entry only raises a confirmation flag
 * instead of deleting anything. Each entry closes the menu first through the shared showMenu
 * state.
 */
package pl.ixrolor.ui.company

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

@Composable
fun ManagerMenuItems(
    navController: NavController,
    companyId: String,
    showMenu: MutableState<Boolean>,
    showDeleteConfirmation: MutableState<Boolean>
) {
    DropdownMenuItem(
        text = { Text("Manage Managers") },
        onClick = {
            showMenu.value = false
            navController.navigate("manage_managers/$companyId")
        },
        leadingIcon = { Icon(Icons.Default.PersonAdd, contentDescription = null) }
    )

    // The divider separates the destructive delete entry from the one above it.
    HorizontalDivider()

    // Deletion happens elsewhere: setting showDeleteConfirmation leaves the decision to whatever
    // observes that flag. The error colour on both icon and text marks the action as destructive.
    DropdownMenuItem(
        text = { Text("Delete Company") },
        onClick = {
            showMenu.value = false
            showDeleteConfirmation.value = true
        },
        leadingIcon = {
            Icon(
                Icons.Default.Delete,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
            )
        },
        colors = MenuDefaults.itemColors(
            textColor = MaterialTheme.colorScheme.error
        )
    )
}
