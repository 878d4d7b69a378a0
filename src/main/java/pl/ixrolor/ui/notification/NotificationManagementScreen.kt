package pl.ixrolor.ui.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.NotificationManagement
import pl.ixrolor.util.DateUtils

/** The notifications sent to events, page by page; pulling down or coming back loads page 1 again. */
@Composable
fun NotificationManagementScreen(navController: NavController, viewModel: NotificationManagementViewModel = viewModel()) {
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) { refreshNotifications(viewModel) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = NotificationManagementTitle.text,
                navigationIcon = { NotificationManagementBackButton(navController)() }
            )
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = viewModel.isRefreshing,
            onRefresh = { scope.launch { refreshNotifications(viewModel) } },
            modifier = Modifier.fillMaxSize().padding(paddingValues)
        ) {
            when {
                viewModel.isLoading && viewModel.notifications.isEmpty() ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                viewModel.errorMessage != null && viewModel.notifications.isEmpty() ->
                    Text(viewModel.errorMessage ?: "", color = MaterialTheme.colorScheme.error, modifier = Modifier.align(Alignment.Center))
                viewModel.notifications.isEmpty() -> Text("Brak powiadomień", modifier = Modifier.align(Alignment.Center))
                else -> NotificationManagementList(viewModel, navController)()
            }
        }
    }
}

@Composable
fun NotificationManagementRow(notification: NotificationManagement, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(notification.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(notification.description, style = MaterialTheme.typography.bodyMedium)
            Text(notification.eventName, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
            Text(
                "${notification.creatorName} ${notification.creatorLastName} · ${DateUtils.formatDateShort(notification.createdAt)}",
                style = MaterialTheme.typography.bodySmall
            )
            Text("Odbiorcy: ${notification.recipientsCount} · Przeczytane: ${notification.readCount}", style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun LazyItemScope.NotificationManagementLoadingIndicator() {
    Box(modifier = Modifier.fillParentMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
