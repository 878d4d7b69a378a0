/*
 * Builds the items of the event-details overflow menu from the event's fields. Every item first
 * sets showMenu to false so the menu closes. It then either navigates to a route carrying the
 * event id or raises one of the two confirmation flags, leaving the dialog to whoever observes
 * that state. Which media items appear depends on banner and video: a null banner offers adding
 * one, a non-null banner offers removing it, and video switches between the edit and add items.
 */
package pl.ixrolor.ui.events.details

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.HideImage
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import unnamed.EventDetailsResponse

/**
 * The three MutableState holders are shared with the caller; this class only writes them and never
 * reads them.
 */
internal class DropdownMenuContent(private val eventDetails: EventDetailsResponse, private val navController: NavController, private val showMenu: MutableState<Boolean>, private val showDeleteBannerConfirmation: MutableState<Boolean>, private val showDeleteConfirmation: MutableState<Boolean>) {
    /**
     * Declared as a ColumnScope extension, so it needs a ColumnScope receiver, which the
     * DropdownMenu content lambda supplies.
     */
    @Composable
    fun ColumnScope.invoke() {
        // Each route is a plain string with the id appended; navigate fails if no destination in
        // the NavController's graph matches it, so route text here must stay in step with the
        // graph.
        DropdownMenuItem(
            text = { Text("Edytuj wydarzenie") },
            onClick = {
                showMenu.value = false
                navController.navigate("edit_event/${eventDetails.id}")
            },
            leadingIcon = {
                Icon(Icons.Default.Edit, contentDescription = null)
            }
        )
        DropdownMenuItem(
            text = { Text("Uczestnicy") },
            onClick = {
                showMenu.value = false
                navController.navigate("event_participants/${eventDetails.id}")
            },
            leadingIcon = {
                Icon(Icons.Default.People, contentDescription = null)
            }
        )
        // wysylka notyfikacji
        DropdownMenuItem(
            text = { Text("Wyślij powiadomienie") },
            onClick = {
                showMenu.value = false
                navController.navigate("send_notification/${eventDetails.id}")
            },
            leadingIcon = {
                Icon(Icons.Default.Notifications, contentDescription = null)
            }
        )
        // Separates the general items above from the banner and video items below.
        HorizontalDivider()
        // Example: with banner and video both null the menu shows Dodaj banner and Dodaj film;
        // with both set it shows Edytuj film and Usuń banner.
        if(eventDetails.banner == null) {
            DropdownMenuItem(
                text = { Text("Dodaj banner") },
                onClick = {
                    showMenu.value = false
                    navController.navigate("event_add_banner/${eventDetails.id}")
                },
                leadingIcon = {
                    Icon(Icons.Default.Image, contentDescription = null)
                }
            )
        }
        // Exactly one of the two video items is shown, chosen by whether video is null.
        if(eventDetails.video != null) {
            DropdownMenuItem(
                text = { Text("Edytuj film") },
                onClick = {
                    showMenu.value = false
                    navController.navigate("event_edit_video/${eventDetails.id}")
                },
                leadingIcon = {
                    Icon(Icons.Default.Videocam, contentDescription = null)
                }
            )
        }else {
            DropdownMenuItem(
                text = { Text("Dodaj film") },
                onClick = {
                    showMenu.value = false
                    navController.navigate("event_add_video/${eventDetails.id}")
                },
                leadingIcon = {
                    Icon(Icons.Default.Movie, contentDescription = null)
                }
            )
        }
        // Banner removal only raises a flag instead of deleting, so nothing is removed until
        // whoever observes showDeleteBannerConfirmation handles the confirmation.
        if (eventDetails.banner != null) {
            DropdownMenuItem(
                text = { Text("Usuń banner") },
                onClick = {
                    showMenu.value = false
                    showDeleteBannerConfirmation.value = true
                },
                leadingIcon = {
                    Icon(Icons.Default.HideImage, contentDescription = null)
                }
            )
        }
        HorizontalDivider()
        // Event deletion also goes only through a confirmation flag; itemColors overrides just the
        // text colour to the error colour, leaving the icon at its default.
        DropdownMenuItem(
            text = { Text("Usuń wydarzenie") },
            onClick = {
                showMenu.value = false
                showDeleteConfirmation.value = true
            },
            leadingIcon = {
                Icon(Icons.Default.Delete, contentDescription = null)
            },
            colors = MenuDefaults.itemColors(
                textColor = MaterialTheme.colorScheme.error
            )
        )
    }
}
