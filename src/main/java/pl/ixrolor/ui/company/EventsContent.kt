package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pl.ixrolor.data.model.CompanyEvent
import pl.ixrolor.util.DateUtils

/**
 * The Events tab: the company's events, or a note when it has none.
 */
@Composable
fun EventsContent(
    events: List<CompanyEvent>,
    viewModel: CompanyDetailsViewModel,
    companyId: String,
    navController: NavController
) {
    // An empty list shows only the note and returns before any LazyColumn is built.
    if (events.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Brak wydarzeń", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        return
    }
    val item = CompanyEventItem(events, navController)
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are addressed by index into events.
        items(events.size) { index -> with(item) { Item(index) } }
    }
}

/**
 * Opens the event's details.
 */
@Composable
fun EventCard(event: CompanyEvent, navController: NavController) {
    // The route "event_details/<id>" must match a destination in the navigation graph.
    Card(
        onClick = { navController.navigate("event_details/${event.id}") },
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(event.name, style = MaterialTheme.typography.titleMedium)
            Text(event.location, style = MaterialTheme.typography.bodyMedium)
            // Shown as "start - end", with both dates in DateUtils' short format.
            Text(
                "${DateUtils.formatDateShort(event.startDate)} - ${DateUtils.formatDateShort(event.endDate)}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
