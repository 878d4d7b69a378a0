/*
 * Builds, with Compose, the screen for creating or editing an event, plus a list row for one
 * agenda day. When an event id is given, CreateEventScreen fetches that event's details through
 * APIService and loads them into the shared view model; without an id it resets the view model.
 * The view model's state is shared by the title, save button, cards and day detail screen. A local
 * index chooses between the main form and the detail view for one agenda day. AgendaDayItem turns
 * the day's date text into a display date and passes clicks and deletes to its callbacks.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.ixrolor.data.model.AgendaDay
import pl.ixrolor.data.network.APIService

private const val TAG = "CreateEventScreen"
@Composable
fun CreateEventScreen(
    navController: NavController,
    companyId: String,
    eventId: String? = null,
    onEventSaved: () -> Unit,
    viewModel: CreateEventViewModel = viewModel()
) {
    // Index of the agenda day being opened; null shows the main form. It is held with remember,
    // not rememberSaveable, so a configuration change returns to the form.
    var selectedAgendaDayIndex by remember { mutableStateOf<Int?>(null) }

    // Keyed on eventId, so it runs again whenever the id changes. Both null and an empty string
    // mean a new event and clear the view model.
    LaunchedEffect(eventId) {
        if (!eventId.isNullOrEmpty()) {
            try {
                val responseData = APIService.shared.fetchEventDetails(eventId)
                viewModel.loadEventDetails(responseData)
            } catch (e: Exception) {
                // A failure in either the fetch or loadEventDetails lands here and is stored as a
                // Polish message with the exception text. The view model keeps whatever it held
                // before.
                viewModel.errorMessage = "Nie udało się załadować danych wydarzenia: ${e.message}"
                viewModel.showError = true
            }
        } else {
            viewModel.reset()
        }
    }

    // The day detail replaces the whole Scaffold, with no navigation step in between. Its onBack
    // clears the index, which brings the form back on the next recomposition.
    if (selectedAgendaDayIndex != null) {
        AgendaDayDetailScreen(
            viewModel = viewModel,
            day = selectedAgendaDayIndex!!,
            onBack = { selectedAgendaDayIndex = null }
        )
    } else {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { CreateEventTitle(viewModel) },
                    navigationIcon = { CreateEventBackButton(navController) },
                    actions = { CreateEventSaveButton(viewModel, companyId, onEventSaved) }
                )
            }
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item { CreateEventCard(viewModel) }
                item { CreateEventDatesCard(viewModel) }
                item { CreateEventPlaceCard(viewModel) }
                item {
                    // The agenda card reports the index of the tapped day. Storing it switches
                    // this screen to that day's detail view.
                    CreateEventAgendaCard(viewModel) { index ->
                        selectedAgendaDayIndex = index
                    }
                }
                item { CreateEventError(viewModel) }
            }
        }
    }
}

@Composable
fun AgendaDayItem(day: AgendaDay, onClick: () -> Unit, onDelete: () -> Unit) {
    // Both formatters are built again on each recomposition. MMMM gives the full month name in the
    // device's default locale, so the text differs between languages.
    val displayFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    val parseFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    
    // A string that is not year-month-day makes parse throw, and the raw string is shown instead.
    // Parsing is lenient, so an out-of-range month or day rolls over into a real date. If parse
    // returned null, the current date would be shown.
    val formattedDate = try {
        val date = parseFormat.parse(day.date)
        displayFormat.format(date ?: Date())
    } catch (e: Exception) {
        day.date
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = formattedDate,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                // Shows how many entries the day holds, with a fixed Polish label.
                Text(
                    text = "${day.items.size} elementów",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The delete button only calls onDelete; tapping anywhere else on the card calls
            // onClick.
            IconButton(onClick = onDelete) {
                deleteIconContent()
            }
        }
    }
}
