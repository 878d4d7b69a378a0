/*
 * Renders a text button that dismisses the delete confirmation by writing to a visibility flag
 * owned by the caller.
 */
package pl.ixrolor.ui.company

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Dismiss button composable for the delete confirm dialog.
 */
class CancelDeleteButton(
    private val showDeleteConfirmation: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Only closes the dialog; nothing is deleted here.
        TextButton(onClick = { showDeleteConfirmation.value = false }) {
            Text("Anuluj")
        }
    }
}
