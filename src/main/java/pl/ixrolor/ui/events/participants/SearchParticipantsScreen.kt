package pl.ixrolor.ui.events.participants

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import pl.ixrolor.data.model.SearchParticipant
import pl.ixrolor.ui.components.ModernSearchBar
import pl.ixrolor.ui.events.participants.ComposableSingletonsSearchParticipantsScreenKt as Singletons

/**
 * Users not yet taking part in the event, searched and paged by the server; the chosen ones sit in
 * a row of chips until "Dodaj" assigns them all.
 */
@Composable
fun SearchParticipantsScreen(
    eventId: String,
    onDismiss: () -> Unit,
    onParticipantsAdded: () -> Unit,
    viewModel: SearchParticipantsViewModel = viewModel { SearchParticipantsViewModel(eventId) }
) {
    val scope = rememberCoroutineScope()
    SearchParticipantsInitialSearch(viewModel)

    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.title,
                navigationIcon = { SearchParticipantsCloseButton(onDismiss) },
                actions = { SearchParticipantsTopBarActions(viewModel, scope, onParticipantsAdded, onDismiss) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            ModernSearchBar(
                value = viewModel.searchQuery,
                onValueChange = {
                    viewModel.searchQuery = it
                    viewModel.searchParticipants()
                },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = "Szukaj użytkowników"
            )
            AnimatedVisibility(visible = viewModel.selectedParticipants.isNotEmpty()) {
                SearchParticipantsSelectedRow(viewModel)
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(viewModel.participants) { participant ->
                    ListItem(
                        headlineContent = { Text("${participant.name} ${participant.lastName}") },
                        supportingContent = { Text(participant.email) },
                        trailingContent = {
                            IconButton(onClick = SearchParticipantsSelectAction(viewModel, participant), content = Singletons.selectIcon)
                        },
                        modifier = Modifier.clickable(onClick = SearchParticipantsSelectAction(viewModel, participant))
                    )
                }
                // Reaching the end of the list asks for the next page until a page comes back empty.
                if (viewModel.hasMoreResults && viewModel.participants.isNotEmpty()) {
                    item {
                        LaunchedEffect(viewModel.participants.size) { viewModel.loadMoreParticipants() }
                        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp))
                        }
                    }
                }
            }
        }
    }

    viewModel.errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.clearError() },
            confirmButton = { TextButton(onClick = { viewModel.clearError() }, content = Singletons.okLabel) },
            title = Singletons.errorTitle,
            text = { Text(message) }
        )
    }
}

/** A chosen participant's name with a small button that takes it out of the selection. */
@Composable
fun SelectedParticipantChip(participant: SearchParticipant, onRemove: () -> Unit) {
    Row(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(16.dp))
            .padding(start = 12.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "${participant.name} ${participant.lastName}",
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
        Spacer(Modifier.width(4.dp))
        IconButton(onClick = onRemove, modifier = Modifier.size(24.dp), content = Singletons.removeSelectionIcon)
    }
}
