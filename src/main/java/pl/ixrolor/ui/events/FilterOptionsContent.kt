/*
 * Shows a radio list of event filters: one row with no status filter, then one row for each
 * EventStatus value. Tapping a row or its radio button stores the choice in the view model, starts
 * fetchEvents on the caller's coroutine scope, and closes the options by setting
 * showingFilterOptions to false. The check mark comes from selectedStatus, not from local state.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.EventStatus

/**
 * Komponent wyświetlający zawartość opcji filtrowania (bez przycisku triggera).
 */
@Composable
fun FilterOptionsContent(
    viewModel: EventsViewModel,
    coroutineScope: CoroutineScope,
    showingFilterOptions: MutableState<Boolean>,
    selectedStatus: State<EventStatus?>
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Null means no status filter. This row is checked only while selectedStatus
                    // holds null.
                    viewModel.updateSelectedStatus(null)
                    // The fetch runs on the caller's scope, so the click handler does not suspend.
                    // The status update above is always called before the fetch is launched.
                    coroutineScope.launch { viewModel.fetchEvents() }
                    showingFilterOptions.value = false
                }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button's onClick repeats the row's three actions, so tapping the button does the
            // same as tapping the row.
            RadioButton(
                selected = selectedStatus.value == null,
                onClick = {
                    viewModel.updateSelectedStatus(null)
                    coroutineScope.launch { viewModel.fetchEvents() }
                    showingFilterOptions.value = false
                }
            )
            Text("Wszystkie aktywne")
        }
        Spacer(modifier = Modifier.height(8.dp))
        // entries follows declaration order, so the rows appear in the enum's order.
        for (status in EventStatus.entries) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        viewModel.updateSelectedStatus(status)
                        coroutineScope.launch { viewModel.fetchEvents() }
                        showingFilterOptions.value = false
                    }
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // At most one row is checked, because null and each enum value are distinct.
                RadioButton(
                    selected = selectedStatus.value == status,
                    onClick = {
                        viewModel.updateSelectedStatus(status)
                        coroutineScope.launch { viewModel.fetchEvents() }
                        showingFilterOptions.value = false
                    }
                )
                Text(status.localizedName)
            }
        }
    }
}
