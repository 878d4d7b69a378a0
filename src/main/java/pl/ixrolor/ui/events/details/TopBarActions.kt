/*
 * Supplies the top bar's action slot for the event-details screen. When canEdit is true, it shows
 * the three-dot button, which sets showMenu to true, and a DropdownMenu bound to that same state.
 * Dismissing the menu or picking an item sets it back to false. The confirmation flags and the
 * NavController are passed unchanged to DropdownMenuContent.
 */
package pl.ixrolor.ui.events.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import unnamed.EventDetailsResponse

internal class TopBarActions(private val eventDetails: EventDetailsResponse, private val showMenu: MutableState<Boolean>, private val hasBanner: Boolean, private val navController: NavController, private val showDeleteBannerConfirmation: MutableState<Boolean>, private val showDeleteConfirmation: MutableState<Boolean>) {
    @Composable
    fun RowScope.invoke() {
        // Menu is shown only when the event can be edited
        if (eventDetails.canEdit) {
            IconButton(onClick = { showMenu.value = true }) {
                MoreIconContent(hasBanner)()
            }

            DropdownMenu(
                expanded = showMenu.value,
                onDismissRequest = { showMenu.value = false }
            ) {
                // run supplies the ColumnScope receiver needed to call the extension invoke.
                DropdownMenuContent(
                    eventDetails = eventDetails,
                    navController = navController,
                    showMenu = showMenu,
                    showDeleteBannerConfirmation = showDeleteBannerConfirmation,
                    showDeleteConfirmation = showDeleteConfirmation
                ).run { invoke() }
            }
        }
    }
}
