/*
 * Renders the top-bar confirm button, which saves the selected participants in a coroutine on the
 * caller's scope. It is disabled when nothing is selected or while isSaving is true.
 */
package pl.ixrolor.ui.events.participants

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun RowScope.SearchParticipantsTopBarActions(
    viewModel: SearchParticipantsViewModel,
    scope: CoroutineScope,
    onParticipantsAdded: () -> Unit,
    onDismiss: () -> Unit,
) {
    TextButton(
        onClick = {
            scope.launch {
                val success = viewModel.saveSelectedParticipants()
                // If the save fails, neither callback runs and the screen stays open; on success
                // the caller is notified before it is dismissed.
                if (success) {
                    onParticipantsAdded()
                    onDismiss()
                }
            }
        },
        enabled = viewModel.selectedParticipants.isNotEmpty() && !viewModel.isSaving,
    ) {
        Text(
            text = "Dodaj",
        )
    }
}
