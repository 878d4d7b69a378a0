/*
 * Lays out the view model's notifications in a full-size lazy column, one row per item, each row
 * given a click action built from the NavController and that notification.
 */
package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

class NotificationUserListContent(
    private val viewModel: NotificationUserViewModel,
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // The state is read inside the LazyColumn builder, so a new list from the view model
            // rebuilds the items.
            val notifications = viewModel.notifications

            items(notifications) { notification ->
                NotificationUserRow(
                        notification = notification,
                        onClick = NotificationUserDetailsAction(
                                navController = navController,
                                notification = notification
                        )
                )
            }
        }
    }
}
