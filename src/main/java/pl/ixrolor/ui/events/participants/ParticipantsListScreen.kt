package pl.ixrolor.ui.events.participants

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.EventParticipant
import pl.ixrolor.ui.events.participants.ComposableSingletonsParticipantsListScreenKt as Singletons

/**
 * The event's participants, narrowed locally by the search field; each row can be removed after a
 * confirmation, and the add button opens the search for new participants over the list.
 */
@Composable
fun ParticipantsListScreen(
    navController: NavController,
    eventId: String,
    viewModel: ParticipantsViewModel = viewModel { ParticipantsViewModel(eventId) }
) {
    var showSearch by remember { mutableStateOf(false) }
    var participantToRemove by remember { mutableStateOf<EventParticipant?>(null) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(eventId) { viewModel.fetchParticipants() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.title,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = Singletons.backIcon) },
                actions = { IconButton(onClick = { showSearch = true }, content = Singletons.addParticipantIcon) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = viewModel.searchText,
                onValueChange = { viewModel.searchText = it },
                placeholder = Singletons.searchPlaceholder,
                leadingIcon = Singletons.searchIcon,
                trailingIcon = {
                    if (viewModel.searchText.isNotEmpty()) {
                        IconButton(onClick = { viewModel.searchText = "" }, content = Singletons.clearSearchIcon)
                    }
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
            viewModel.errorMessage?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
            }
            when {
                viewModel.isLoading && viewModel.participants.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                viewModel.participants.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Button(onClick = { showSearch = true }, content = Singletons.addParticipantsLabel)
                    }
                else -> LazyColumn {
                    items(viewModel.filteredParticipants(viewModel.searchText)) { participant ->
                        ListItem(
                            headlineContent = { Text("${participant.name} ${participant.lastName}") },
                            supportingContent = { Text(participant.email) },
                            trailingContent = {
                                IconButton(onClick = { participantToRemove = participant }, content = Singletons.removeIcon)
                            }
                        )
                    }
                }
            }
        }
    }

    participantToRemove?.let { participant ->
        AlertDialog(
            onDismissRequest = { participantToRemove = null },
            title = Singletons.removeDialogTitle,
            text = { Text("Czy na pewno chcesz usunąć ${participant.name} ${participant.lastName} z wydarzenia?") },
            confirmButton = {
                TextButton(
                    onClick = {
                        participantToRemove = null
                        scope.launch { viewModel.removeParticipant(participant) }
                    },
                    content = Singletons.removeLabel
                )
            },
            dismissButton = { TextButton(onClick = { participantToRemove = null }, content = Singletons.cancelLabel) }
        )
    }

    if (showSearch) {
        Dialog(onDismissRequest = { showSearch = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            SearchParticipantsScreen(
                eventId = eventId,
                onDismiss = { showSearch = false },
                onParticipantsAdded = { viewModel.fetchParticipants() }
            )
        }
    }
}
