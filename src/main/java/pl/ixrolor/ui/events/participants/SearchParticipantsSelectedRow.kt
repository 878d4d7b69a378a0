/*
 * Shows the selected participants as a titled, horizontally scrolling row of removable chips,
 * followed by a divider. Each chip's remove callback passes that chip's own participant to
 * removeSelection on the view model. The row lists whatever selectedParticipants holds when it
 * recomposes. The AnimatedVisibilityScope receiver means it can only be called inside an
 * animated-visibility block.
 */
package pl.ixrolor.ui.events.participants

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AnimatedVisibilityScope.SearchParticipantsSelectedRow(viewModel: SearchParticipantsViewModel) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "Wybrani uczestnicy",
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleSmall,
        )

        // The 16dp horizontal content padding matches the title's inset, so the first chip lines
        // up with the heading.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // No key lambda is passed, so items are keyed by their position in the list.
            items(viewModel.selectedParticipants) { participant ->
                SelectedParticipantChip(
                    participant = participant,
                    onRemove = { viewModel.removeSelection(participant) },
                )
            }
        }

        Divider(modifier = Modifier.padding(vertical = 8.dp))
    }
}
