package pl.ixrolor.ui.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import pl.ixrolor.data.model.NotificationUser
import pl.ixrolor.util.DateUtils

/** The signed-in user's notifications, newest first; unread ones stand out. */
@Composable
fun NotificationUserScreen(navController: NavController, viewModel: NotificationUserViewModel = viewModel()) {
    LaunchedEffect(Unit) { fetchNotifications(viewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Moje powiadomienia") },
                navigationIcon = { NotificationUserBackButton(navController)() }
            )
        },
        snackbarHost = {
            if (viewModel.errorMessage != null) {
                Snackbar(modifier = Modifier.padding(16.dp), dismissAction = { NotificationUserDismissButton(viewModel)() }) {
                    NotificationUserErrorText(viewModel)()
                }
            }
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = viewModel.isRefreshing,
            onRefresh = { viewModel.fetchNotifications() },
            modifier = Modifier.fillMaxSize().padding(paddingValues)
        ) {
            when {
                viewModel.isLoading && viewModel.notifications.isEmpty() ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                viewModel.notifications.isEmpty() -> Text("Brak powiadomień", modifier = Modifier.align(Alignment.Center))
                else -> NotificationUserListContent(viewModel, navController)()
            }
        }
    }
}

@Composable
fun NotificationUserRow(notification: NotificationUser, onClick: () -> Unit) {
    val unread = notification.isRead == 0
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clickable(onClick = onClick),
        colors = if (unread) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors()
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                notification.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal
            )
            Text(notification.description, style = MaterialTheme.typography.bodyMedium)
            Text(notification.eventName, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
            Text(
                "${notification.senderName} ${notification.senderLastName} · ${DateUtils.formatDateShort(notification.createdAt)}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
