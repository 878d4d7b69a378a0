/*
 * Provides a menu entry that closes the surrounding menu and raises the flag that shows event
 * creation when chosen; both flags are state owned by the caller and passed in.
 */
package pl.ixrolor.ui.company

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun CreateEventMenuItem(
    showMenu: MutableState<Boolean>,
    showCreateEvent: MutableState<Boolean>
) {
    // Both writes happen in one click, so the menu closes as the create-event UI is requested; the
    // icon needs no description because the text labels the item.
    DropdownMenuItem(
        text = { Text("Create Event") },
        onClick = {
            showMenu.value = false
            showCreateEvent.value = true
        },
        leadingIcon = { Icon(Icons.Default.Add, contentDescription = null) }
    )
}
