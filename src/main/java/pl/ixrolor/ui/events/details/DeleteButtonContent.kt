package pl.ixrolor.ui.events.details

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the dialog's visibility state so the button can dismiss its own confirmation dialog after
 * starting deletion.
 */
internal class DeleteButtonContent(
	private val scope: CoroutineScope,
	private val model: EventDetailsViewModel,
	private val eventId: String,
	private val onEventDeleted: () -> Unit,
	private val showDeleteConfirmation: MutableState<Boolean>
) {
	@Composable
	public operator fun invoke() {
		Button(
				onClick = {
					scope.launch {
						// onEventDeleted runs only once the delete has succeeded, so callers
						// navigate away only once the event is gone.
						DeleteEventAction(model, eventId, onEventDeleted)()
					}
					// Close the confirmation dialog right away; deletion continues in the background.
					showDeleteConfirmation.value = false
				},
				colors =
				ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
		) { Text("Usuń") }
	}
}
