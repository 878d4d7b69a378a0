/*
 * Lists the view model's notifications in a lazy column. Tapping a row opens a details route built
 * from its id, and composing the last loaded row loads another page while more pages remain.
 */
package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

@Suppress("ktlint:standard:function-naming", "ktlint:standard:function-signature")
internal class NotificationManagementList(
    private val viewModel: NotificationManagementViewModel,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke() {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            val notifications = viewModel.notifications
            items(notifications) { notification ->
                NotificationManagementRow(
                    notification = notification,
                    onClick = { navController.navigate("notification_details/${notification.id}") },
                )

                // Reaching the last loaded row requests the next page
                if (notification == viewModel.notifications.lastOrNull() && viewModel.hasMorePages) {
                    // The effect is keyed on the row, so the load starts once for each new last
                    // row and not on every recomposition.
                    LaunchedEffect(notification) {
                        viewModel.loadMoreNotifications()
                    }
                }
            }

            // The spinner row appears only while loading with rows already shown, so an empty
            // first load gets no footer here.
            if (viewModel.isLoading && viewModel.notifications.isNotEmpty()) {
                item { NotificationManagementLoadingIndicator() }
            }
        }
    }
}
