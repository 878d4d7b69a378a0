/*
 * Edits a single Date through two dialogs, a DatePicker for the day and a 24-hour TimePicker for
 * the hour and minute. Each dialog changes only its own part: a fresh Calendar copy of date keeps
 * the other fields, and the result goes out through onDateChange. The caller holds the Date and
 * passes the new value back in, which rebuilds the calendar on recomposition. Dismissing a dialog,
 * or confirming the date dialog with no day selected, reports nothing.
 */
package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Date and time of one moment, each picked in its own dialog; the other part is kept. */
@Composable
fun DateTimePickers(label: String, date: Date, onDateChange: (Date) -> Unit) {
    // The two flags are independent, so each dialog opens and closes on its own.
    var showDate by remember { mutableStateOf(false) }
    var showTime by remember { mutableStateOf(false) }
    // A new Calendar in the default time zone is built on every composition. The confirm handlers
    // change this copy and report calendar.time, so the date passed in is not modified.
    val calendar = Calendar.getInstance().apply { time = date }
    Column {
        Text(label, style = MaterialTheme.typography.labelLarge)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both labels use 24-hour, day-first patterns in the device locale and time zone.
            OutlinedButton(onClick = { showDate = true }) { Text(SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)) }
            OutlinedButton(onClick = { showTime = true }) { Text(SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)) }
        }
    }
    // The added zone and DST offsets move the local wall time onto the same UTC clock time. For
    // example, 00:30 local at UTC+2 is 22:30 UTC on the previous day; adding 2 hours gives 00:30
    // UTC, so the picker highlights the local day.
    if (showDate) {
        // The picker works on UTC midnights, so the chosen day is read back in UTC.
        val state = rememberDatePickerState(initialSelectedDateMillis = date.time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))
        DatePickerDialog(
            onDismissRequest = { showDate = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let {
                        // Reading year, month and day in UTC turns the picker's UTC-midnight
                        // millis back into the chosen calendar day, whatever the local zone is.
                        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = it }
                        // set(year, month, day) leaves the hour, minute, seconds and milliseconds
                        // alone. For example, 14:30 on one day becomes 14:30 on the picked day.
                        calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                        onDateChange(calendar.time)
                    }
                    showDate = false
                }, content = ComposableSingletonsDateTimePickersKt.dateConfirmLabel)
            },
            dismissButton = { TextButton(onClick = { showDate = false }, content = ComposableSingletonsDateTimePickersKt.dateDismissLabel) }
        ) { DatePicker(state = state) }
    }
    // The time state is remembered inside the if block, so it is rebuilt from the current hour and
    // minute every time the dialog opens.
    if (showTime) {
        // On confirm only HOUR_OF_DAY and MINUTE change; the day, seconds and milliseconds stay as
        // they were.
        val state = rememberTimePickerState(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour = true)
        AlertDialog(
            onDismissRequest = { showTime = false },
            confirmButton = {
                TextButton(onClick = {
                    calendar.set(Calendar.HOUR_OF_DAY, state.hour)
                    calendar.set(Calendar.MINUTE, state.minute)
                    onDateChange(calendar.time)
                    showTime = false
                }, content = ComposableSingletonsDateTimePickersKt.timeConfirmLabel)
            },
            dismissButton = { TextButton(onClick = { showTime = false }, content = ComposableSingletonsDateTimePickersKt.timeDismissLabel) },
            title = ComposableSingletonsDateTimePickersKt.timeDialogTitle,
            text = { TimePicker(state = state) }
        )
    }
}
