/*
 * Renders one lazy-list row as a user card for the UserListItem at the given index. Clicking the
 * card navigates to the "event_details/<eventId>" route when the item carries an event id and its
 * type is "staff_response", "event" or "event_response"; any other click does nothing.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pl.ixrolor.data.model.UserListItem

class ItemContent(
    private val items: List<Any?>,
    private val navController: NavController
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, idx: Int) {
        // Throws ClassCastException if the element at idx is not a UserListItem.
        val item = items[idx] as UserListItem

        // Show the card for every item
        ImprovedUserCard(
            item = item,
            onClick = {
                // Handle click
                when (item.type) {
                    "staff_response" -> {
                        // A staff response without an event id ignores the click.
                        if (item.eventId != null) {
                            navController.navigate("event_details/${item.eventId}")
                        }
                    }

                    else -> {
                        if (item.type == "event" || item.type == "event_response") {
                            item.eventId?.let { eventId ->
                                navController.navigate("event_details/$eventId")
                            }
                        }
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
}
