/*
 * Provides the pieces of the event-creation form and the screen for editing a single agenda day,
 * all bound to one CreateEventViewModel. Each card wraps its fields in the shared FormCard layout
 * and writes every edit straight to a view model property or method. The agenda is addressed by
 * position: a day index selects a day, and an item index within that day selects an item. Agenda
 * item edits always send a copy of the whole item with one field changed. The extension receivers
 * on LazyItemScope let the cards be called only inside a lazy list item block.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import pl.ixrolor.ui.components.DateTimePickerWithDialog
import pl.ixrolor.ui.components.DateTimePickers

/**
 * A single top-level lambda, so every agenda item's delete button reuses the same icon content
 * instead of building a new lambda.
 */
val deleteIconContent: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Usuń") }

/**
 * Shared layout for the form: a full-width rounded card with a bold title and the content spaced
 * 16dp below it.
 */
@Composable
private fun FormCard(title: String, content: @Composable () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            content()
        }
    }
}

/**
 * The LazyItemScope receiver is not used in the body; it only limits where the card can be called.
 */
@Composable
fun LazyItemScope.CreateEventDatesCard(viewModel: CreateEventViewModel) {
    FormCard("Termin") {
        // Each picker replaces the whole Date in the view model. The start and end dates are set
        // independently, with no ordering check here.
        DateTimePickers("Rozpoczęcie", viewModel.startDate) { viewModel.startDate = it }
        DateTimePickers("Zakończenie", viewModel.endDate) { viewModel.endDate = it }
    }
}

@Composable
fun LazyItemScope.CreateEventPlaceCard(viewModel: CreateEventViewModel) {
    FormCard("Miejsce") {
        OutlinedTextField(
            value = viewModel.location,
            onValueChange = { viewModel.location = it },
            label = { Text("Lokalizacja") },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun LazyItemScope.CreateEventAgendaCard(viewModel: CreateEventViewModel, onDayClick: (Int) -> Unit) {
    FormCard("Agenda") {
        // Rows are identified by position. The same index goes to onDayClick and removeAgendaDay,
        // so after a removal the later days shift down by one.
        viewModel.agendaDays.forEachIndexed { index, day ->
            AgendaDayItem(day, onClick = { onDayClick(index) }, onDelete = { viewModel.removeAgendaDay(index) })
        }
        // addAgendaDay is called with no arguments, so the view model decides what the new day
        // contains.
        OutlinedButton(onClick = { viewModel.addAgendaDay() }, modifier = Modifier.fillMaxWidth()) {
            Icon(Icons.Default.Add, contentDescription = null)
            Text("Dodaj dzień")
        }
    }
}

@Composable
fun LazyItemScope.CreateEventError(viewModel: CreateEventViewModel) {
    // The text appears only while showError is set, and a null errorMessage falls back to a
    // generic message.
    if (viewModel.showError) {
        Text(viewModel.errorMessage ?: "Nieznany błąd", color = MaterialTheme.colorScheme.error)
    }
}

/** The items of one agenda day, each edited in place and written back through updateAgendaItem. */
@Composable
fun AgendaDayDetailScreen(viewModel: CreateEventViewModel, day: Int, onBack: () -> Unit) {
    // If the day index no longer exists, for example index 2 after one of three days was removed,
    // the screen calls onBack and draws nothing.
    val agendaDay = viewModel.agendaDays.getOrNull(day) ?: return onBack()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(agendaDay.date) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Wstecz") } },
                actions = { IconButton(onClick = { viewModel.addAgendaItem(day) }) { Icon(Icons.Default.Add, "Dodaj element") } }
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Keying by item.id keeps each card's field state attached to the right item when
            // items are added or removed. The index numbers the card and addresses
            // updateAgendaItem and removeAgendaItem.
            itemsIndexed(agendaDay.items, key = { _, item -> item.id }) { index, item ->
                FormCard("Element ${index + 1}") {
                    OutlinedTextField(
                        value = item.title,
                        onValueChange = { viewModel.updateAgendaItem(day, index, item.copy(title = it)) },
                        label = { Text("Tytuł") },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The start and end times are "HH:mm" strings, edited through the dialog
                        // button, and each change writes back a copy of the item.
                        DateTimePickerWithDialog("Od", item.startTime, { viewModel.updateAgendaItem(day, index, item.copy(startTime = it)) })
                        DateTimePickerWithDialog("Do", item.endTime, { viewModel.updateAgendaItem(day, index, item.copy(endTime = it)) })
                    }
                    OutlinedTextField(
                        value = item.description,
                        onValueChange = { viewModel.updateAgendaItem(day, index, item.copy(description = it)) },
                        label = { Text("Opis") },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The item is removed by its current index in this day.
                    IconButton(onClick = { viewModel.removeAgendaItem(day, index) }, content = deleteIconContent)
                }
            }
        }
    }
}
