/*
 * Lists events and lets the user search them, filter them by status and choose a sort order. The
 * view model exposes every piece of state as a flow, and the screen collects each one. Typing only
 * updates searchText, and the list shows filteredEvents. Changing the status or the sort order
 * updates the view model and then calls fetchEvents again. Events load once when the screen enters
 * composition. Tapping a row opens that event's details route.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import pl.ixrolor.data.model.Event
import pl.ixrolor.ui.components.RequireAnyRole
import pl.ixrolor.ui.components.UserRole
import pl.ixrolor.ui.events.ComposableSingletonsEventsViewKt as Lambdas

/** The events list: local search, a status filter and a sort order, both applied by the server. */
@Composable
fun EventsView(navController: NavController, viewModel: EventsViewModel = viewModel()) {
    // Each flow is collected with by, so any new value recomposes the screen.
    val events by viewModel.filteredEvents.collectAsState()
    val searchText by viewModel.searchText.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val sortOption by viewModel.sortOption.collectAsState()
    // selectedStatus is kept as a State object rather than delegated, because FilterOptionsContent
    // receives the State itself.
    val selectedStatus = viewModel.selectedStatus.collectAsState()
    // The dialog flags are MutableState objects rather than delegated values, so they can be
    // passed on to FilterOptionsContent and changed through .value.
    val showingFilterOptions = remember { mutableStateOf(false) }
    val showingSortOptions = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the fetch runs once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) { viewModel.fetchEvents() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Lambdas.title,
                actions = {
                    // Administrators and managers also reach the notifications they sent.
                    RequireAnyRole(UserRole.ADMINISTRATOR, UserRole.MANAGER) {
                        IconButton(onClick = { navController.navigate("notifications_management") }, content = Lambdas.sentNotificationsIcon)
                    }
                    IconButton(onClick = { navController.navigate("user_notifications") }, content = Lambdas.notificationsIcon)
                    IconButton(onClick = { showingFilterOptions.value = true }, content = Lambdas.filterIcon)
                    IconButton(onClick = { showingSortOptions.value = true }, content = Lambdas.sortIcon)
                }
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp)) {
            // Typing only calls updateSearchText and never fetchEvents, unlike the status and sort
            // changes below.
            OutlinedTextField(
                value = searchText,
                onValueChange = { viewModel.updateSearchText(it) },
                placeholder = { Text("Szukaj wydarzeń") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The chip appears only while a status is selected. Tapping it clears the status and
            // fetches again.
            selectedStatus.value?.let { status ->
                // The active filter as a chip; tapping it clears the filter.
                Row(
                    modifier = Modifier.padding(top = 8.dp)
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(16.dp))
                        .clickable { viewModel.updateSelectedStatus(null); viewModel.fetchEvents() }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(status.localizedName, color = MaterialTheme.colorScheme.onPrimary)
                    // The icon lambda is invoked directly as content inside the row.
                    Lambdas.clearStatusIcon()
                }
            }
            Box(modifier = Modifier.fillMaxSize().padding(top = 8.dp)) {
                // The order of the branches matters. The spinner shows only when there is nothing
                // to display yet, so a reload keeps the old list. An error then hides the list,
                // and the empty-list message comes last.
                when {
                    isLoading && events.isEmpty() -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    // error is a delegated local, so the compiler cannot smart-cast it after the
                    // null check, hence the ?: "".
                    error != null -> Text(error ?: "", color = MaterialTheme.colorScheme.error, modifier = Modifier.align(Alignment.Center))
                    events.isEmpty() -> Text("Brak wydarzeń", modifier = Modifier.align(Alignment.Center))
                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying by event id keeps row state attached to the right event when the
                        // list changes order after a re-sort.
                        items(events, key = { it.id }) { event ->
                            EventRow(event) { navController.navigate("event_details/${event.id}") }
                        }
                    }
                }
            }
        }
    }

    // The confirm button clears both the search text and the status, then fetches again;
    // cancelling changes nothing.
    if (showingFilterOptions.value) {
        AlertDialog(
            onDismissRequest = { showingFilterOptions.value = false },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.updateSearchText("")
                    viewModel.updateSelectedStatus(null)
                    viewModel.fetchEvents()
                    showingFilterOptions.value = false
                }, content = Lambdas.clearFiltersLabel)
            },
            dismissButton = { TextButton(onClick = { showingFilterOptions.value = false }, content = Lambdas.cancelFilterLabel) },
            title = Lambdas.filterDialogTitle,
            text = { FilterOptionsContent(viewModel, coroutineScope, showingFilterOptions, selectedStatus) }
        )
    }

    if (showingSortOptions.value) {
        AlertDialog(
            onDismissRequest = { showingSortOptions.value = false },
            confirmButton = { TextButton(onClick = { showingSortOptions.value = false }, content = Lambdas.cancelSortLabel) },
            title = Lambdas.sortDialogTitle,
            text = {
                Column {
                    // There is one row for each EventSortOption. Tapping a row saves the option,
                    // fetches again and closes the dialog in one step.
                    for (option in EventSortOption.entries) {
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                viewModel.updateSortOption(option)
                                viewModel.fetchEvents()
                                showingSortOptions.value = false
                            },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // onClick is null so the radio button is only an indicator, and the
                            // whole row's clickable handles the tap.
                            RadioButton(selected = sortOption == option, onClick = null)
                            Text(option.localizedName)
                        }
                    }
                }
            }
        )
    }
}

/**
 * A tappable card showing one event's name, company and date range.
 */
@Composable
private fun EventRow(event: Event, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(event.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(event.companyName, style = MaterialTheme.typography.bodyMedium)
            // Only the first ten characters of each date string are shown; take leaves shorter
            // strings whole.
            Text("${event.startDate.take(10)} – ${event.endDate.take(10)}", style = MaterialTheme.typography.bodySmall)
        }
    }
}
