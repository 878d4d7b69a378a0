/*
 * Shows a single event from the details held by EventDetailsViewModel and offers the actions
 * around it. The details load for the given eventId. Once they exist they are drawn by
 * EventDetailsContent, while a top app bar lies over the content in the same Box. A set of local
 * flags controls the menu, the organizers sheet and two confirmation dialogs. Deleting the event
 * or its banner runs in a coroutine scope tied to the screen. Selecting an agenda day writes
 * selectedDay on the view model, and the selected day's items are listed with any item that
 * isActive highlighted.
 */
package pl.ixrolor.ui.events.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import pl.ixrolor.data.network.APIService
import unnamed.EventDetailsResponse

/** One event: banner, dates, place, video, organizers and the agenda of the selected day. */
@Composable
fun EventDetailsScreen(navController: NavController, eventId: String, viewModel: EventDetailsViewModel = viewModel()) {
    // Each flag controls one overlay, and these flags are handed to TopBarActions so its menu can
    // open the dialogs below.
    val showMenu = remember { mutableStateOf(false) }
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    val showDeleteBannerConfirmation = remember { mutableStateOf(false) }
    val showOrganizers = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val details = viewModel.eventDetails
    // hasBanner decides both the app bar's background and the style of the back icon.
    val hasBanner = details?.banner != null

    // Runs again whenever the screen comes back from edit, so the details are fresh.
    LaunchedEffect(eventId) { viewModel.fetchEventDetails(eventId) }

    // A Box lets the TopAppBar below draw on top of the content rather than above it.
    Box(modifier = Modifier.fillMaxSize()) {
        // Details win over the loading flag, so a reload keeps the old content on screen. The
        // spinner shows only before any details exist, and otherwise the error message, or blank
        // text, is shown.
        when {
            details != null -> EventDetailsContent(details, viewModel) { showOrganizers.value = true }
            viewModel.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            else -> Text(viewModel.errorMessage ?: "", color = MaterialTheme.colorScheme.error, modifier = Modifier.align(Alignment.Center))
        }
        // The bar lies over the banner, hence its transparent background and white icons then.
        TopAppBar(
            title = {},
            navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { BackIconContent(hasBanner)() } },
            actions = {
                details?.let {
                    TopBarActions(it, showMenu, hasBanner, navController, showDeleteBannerConfirmation, showDeleteConfirmation).run { invoke() }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = if (hasBanner) Color.Transparent else MaterialTheme.colorScheme.surface)
        )
    }

    // The sheet lists the organizers, and orEmpty gives an empty list if the details are missing.
    if (showOrganizers.value) {
        ModalBottomSheet(onDismissRequest = { showOrganizers.value = false }) {
            EventOrganizersContactSheetContent(details?.organizers.orEmpty())
        }
    }
    // Confirmation is handled by DeleteButtonContent, which receives the scope, the view model,
    // the event id, a popBackStack callback and this dialog's flag.
    if (showDeleteConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation.value = false },
            title = { Text("Usunąć wydarzenie?") },
            text = { Text("Tej operacji nie można cofnąć.") },
            confirmButton = {
                DeleteButtonContent(scope, viewModel, eventId, { navController.popBackStack() }, showDeleteConfirmation)()
            },
            dismissButton = { TextButton(onClick = { showDeleteConfirmation.value = false }) { Text("Anuluj") } }
        )
    }
    // The dialog flag is cleared before the delete is launched, so the dialog closes at once while
    // deleteEventBanner runs.
    if (showDeleteBannerConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showDeleteBannerConfirmation.value = false },
            title = { Text("Usunąć banner?") },
            text = { Text("Banner zniknie z wydarzenia, zdjęcie zostanie w galerii.") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteBannerConfirmation.value = false
                    scope.launch { deleteEventBanner(viewModel, eventId) }
                }) { Text("Usuń") }
            },
            dismissButton = { TextButton(onClick = { showDeleteBannerConfirmation.value = false }) { Text("Anuluj") } }
        )
    }
}

/**
 * Lays out the event as one lazy list: banner, main info, an optional video card, day chips and
 * the selected day's items.
 */
@Composable
private fun EventDetailsContent(details: EventDetailsResponse, viewModel: EventDetailsViewModel, onShowOrganizers: () -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            val banner = details.banner
            // Without a banner, a 64dp spacer leaves room for the app bar that lies over the top
            // of the list.
            if (banner != null) {
                AsyncImage(
                    model = APIService.API_STATIC_URL + banner.urls.original,
                    contentDescription = "Banner wydarzenia",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().height(220.dp)
                )
            } else {
                Box(modifier = Modifier.height(64.dp))
            }
        }
        item {
            Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(details.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(details.company.name, style = MaterialTheme.typography.titleSmall)
                Text(viewModel.formatDateRange(details.startDate, details.endDate))
                Text(details.location)
                Text(details.description, style = MaterialTheme.typography.bodyMedium)
                OutlinedButton(onClick = onShowOrganizers) { Text("Kontakt z organizatorami") }
            }
        }
        // The video item is added only when the event has a video, and its link is shown as text.
        details.video?.let { video ->
            item {
                Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(video.title, style = MaterialTheme.typography.titleMedium)
                        Text(video.description, style = MaterialTheme.typography.bodySmall)
                        Text(video.youtubeUrl, color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
        }
        item {
            Text("Agenda", style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(horizontal = 16.dp))
            LazyRow(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip counts as selected when its id matches selectedDay's id, and tapping it
                // sets selectedDay on the view model, which recomposes the list below.
                items(details.agenda) { day ->
                    FilterChip(selected = viewModel.selectedDay?.id == day.id, onClick = { viewModel.selectedDay = day }, label = { Text(day.date) })
                }
            }
        }
        // With no selected day, a single placeholder item replaces the agenda.
        val day = viewModel.selectedDay
        if (day == null) {
            item { Text("Brak agendy", modifier = Modifier.padding(horizontal = 16.dp)) }
        } else {
            items(day.items) { item ->
                val active = viewModel.isAgendaItemActive(day.date, item.startTime, item.endTime)
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    colors = if (active) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors()
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("${item.startTime} - ${item.endTime}", fontWeight = FontWeight.SemiBold)
                            if (active) Text("Trwa teraz", color = MaterialTheme.colorScheme.primary)
                        }
                        Text(item.title, style = MaterialTheme.typography.titleMedium)
                        // The description line is left out when it is empty.
                        if (item.description.isNotEmpty()) Text(item.description, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
