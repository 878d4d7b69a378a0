/*
 * Shows a time as a button and edits it in a 24-hour TimePicker dialog. The caller owns the
 * "HH:mm" string: the dialog reads it when it opens and hands back a new string through
 * onTimeChange only on confirm. Dismissing the dialog leaves the time unchanged.
 */
package pl.ixrolor.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** A button showing a "HH:mm" time that opens a time picker dialog. */
@Composable
fun DateTimePickerWithDialog(label: String, time: String, onTimeChange: (String) -> Unit, modifier: Modifier = Modifier) {
    // Only whether the dialog is open is kept here; the time itself always comes from the caller.
    var showDialog by remember { mutableStateOf(false) }
    OutlinedButton(onClick = { showDialog = true }, modifier = modifier) { Text("$label: $time") }
    if (showDialog) {
        // "14:30" parses to [14, 30]; an empty or unparsable string gives no parts, so the picker
        // opens at 9:00.
        val parts = time.split(":").mapNotNull { it.toIntOrNull() }
        // The state is remembered inside the if block, so it leaves composition when the dialog
        // closes and is rebuilt from the current time on the next open.
        val state = rememberTimePickerState(parts.getOrElse(0) { 9 }, parts.getOrElse(1) { 0 }, is24Hour = true)
        // On confirm the hour and minute are zero-padded, so 9 and 5 become "09:05".
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    onTimeChange("%02d:%02d".format(state.hour, state.minute))
                    showDialog = false
                }, content = ComposableSingletonsDateTimePickerWithDialogKt.confirmLabel)
            },
            dismissButton = { TextButton(onClick = { showDialog = false }, content = ComposableSingletonsDateTimePickerWithDialogKt.dismissLabel) },
            title = ComposableSingletonsDateTimePickerWithDialogKt.dialogTitle,
            text = { TimePicker(state = state) }
        )
    }
}
