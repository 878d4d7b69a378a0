/*
 * Renders one user event as a Material 3 list row meant for a column, showing the event's company
 * name above the event name, with an info icon in front and an arrow button at the end. The class
 * holds a navigation controller and the event. Its invoke extension on ColumnScope must be called
 * from inside a Column's content, where that receiver exists. Tapping the row and pressing the
 * trailing button both navigate to the same details route built from the event id.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pl.ixrolor.data.model.UserEvent

@Suppress("ktlint:standard:function-naming")
@OptIn(ExperimentalMaterial3Api::class)
class UserProfileViewEventItem(
    private val navController: NavController,
    private val event: UserEvent,
) {
    /**
     * As an operator with a ColumnScope receiver, this runs as a call on the instance inside a
     * Column; the body itself uses no ColumnScope members.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        ListItem(
            headlineContent = { Text(text = event.name, style = MaterialTheme.typography.bodyLarge) },
            modifier =
                Modifier.clickable {
                    // The route is "event_details/" plus the id, so an event with id 42 opens
                    // event_details/42; the trailing button repeats this call, so either tap leads
                    // to the same screen.
                    navController.navigate("event_details/${event.id}")
                },
            overlineContent = {
                Text(
                    text = event.companyName,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            },
            leadingContent = {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = "Event",
                    modifier = Modifier.padding(4.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            },
            trailingContent = {
                IconButton(
                    onClick = {
                        navController.navigate("event_details/${event.id}")
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Default.ArrowForward,
                            contentDescription = "Show Event Details",
                        )
                    },
                )
            },
        )
    }
}
