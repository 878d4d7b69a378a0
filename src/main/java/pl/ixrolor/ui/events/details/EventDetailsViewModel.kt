/*
 * Holds the state for an event's detail screen as Compose snapshot values and fills it through
 * coroutines in viewModelScope that call APIService.shared. Loading details, deleting the event
 * and deleting its banner each set isLoading and clear errorMessage before the call. When the call
 * ends they write either the result or an error message together with showError. Deleting the
 * banner refreshes through the same loading path. The two remaining functions only compute values:
 * one turns two UTC timestamps into a local display range, the other tells whether the current
 * moment falls inside an agenda slot on a given day.
 */
package pl.ixrolor.ui.events.details

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService
import unnamed.EventAgendaDay
import unnamed.EventDetailsResponse

/**
 * Each field uses a mutableStateOf delegate, so Compose recomposes its readers on every write. The
 * writes inside launch run on viewModelScope's main dispatcher.
 */
class EventDetailsViewModel : ViewModel() {
    var eventDetails by mutableStateOf<EventDetailsResponse?>(null)
    /**
     * Starts as true, so the screen shows loading even before the first fetch is launched.
     */
    var isLoading by mutableStateOf(true)
    var errorMessage by mutableStateOf<String?>(null)
    var showError by mutableStateOf(false)
    var eventDeleted by mutableStateOf(false)
    /**
     * Kept across refreshes so a chosen agenda day survives a reload; after each fetch it is
     * matched by id against the new agenda.
     */
    var selectedDay by mutableStateOf<EventAgendaDay?>(null)

    // Fetch event details
    fun fetchEventDetails(eventId: String) {
        isLoading = true
        errorMessage = null

        viewModelScope.launch {
            try {
                Log.d(TAG, "Fetching event details for ID: $eventId")
                val details = APIService.shared.fetchEventDetails(eventId)
                eventDetails = details

                // Set the first day as selected if none is selected
                if (selectedDay == null && details.agenda.isNotEmpty()) {
                    // With no selection and an empty agenda, neither branch runs and selectedDay
                    // stays null.
                    selectedDay = details.agenda.first()
                } else if (selectedDay != null) {
                    // Update selected day with fresh data, falling back to the first day
                    selectedDay = details.agenda.find { it.id == selectedDay?.id }
                        ?: details.agenda.firstOrNull()
                }

                Log.d(TAG, "Successfully fetched event details")
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching event details: ${e.message}", e)
                // An APIError keeps its own message as it is. Any other exception uses its
                // localized message, or the fixed fallback text when that is null.
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Nieznany błąd"
                showError = true
            } finally {
                // The finally block clears loading after success, after failure and on
                // cancellation alike.
                isLoading = false
            }
        }
    }

    // Delete event
    fun deleteEvent(eventId: String, onSuccess: () -> Unit) {
        isLoading = true
        errorMessage = null

        viewModelScope.launch {
            try {
                Log.d(TAG, "Deleting event with ID: $eventId")
                val response = APIService.shared.deleteEvent(eventId)

                // Success is judged only by a non-null message in the response. onSuccess runs
                // after eventDeleted is set, on the main dispatcher.
                if (response.message != null) {
                    eventDeleted = true
                    onSuccess()
                } else {
                    errorMessage = "Nie udało się usunąć wydarzenia"
                    showError = true
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting event: ${e.message}", e)
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Nieznany błąd"
                showError = true
            } finally {
                isLoading = false
            }
        }
    }

    // Delete event banner
    fun deleteEventBanner(eventId: String) {
        isLoading = true
        errorMessage = null

        viewModelScope.launch {
            try {
                Log.d(TAG, "Deleting banner for event ID: $eventId")
                // On success isLoading is not reset here: fetchEventDetails sets it true again,
                // and its own finally block clears it when the refresh ends.
                APIService.shared.deleteEventBanner(eventId)

                // Refresh event details
                fetchEventDetails(eventId)
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting event banner: ${e.message}", e)
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Nieznany błąd"
                showError = true
                // There is no finally block here, so this failure path is the only place in this
                // function that turns loading off.
                isLoading = false
            }
        }
    }

    // Format date range for display
    fun formatDateRange(startDate: String, endDate: String): String {
        try {
            // The pattern's literal 'Z' is matched as text, so the formatter is set to UTC; e.g.
            // "2024-05-10T09:00:00.000Z" shows as 11:00 in Warsaw's summer time.
            val isoFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val start = isoFormatter.parse(startDate) ?: return "Data niedostępna"
            val end = isoFormatter.parse(endDate) ?: return "Data niedostępna"

            // These formatters, like Calendar.getInstance below, use the device's default time
            // zone, so both the same-day test and the shown times are local.
            val displayDateFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val displayTimeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

            val calendar = Calendar.getInstance()
            calendar.time = start
            val startDay = calendar.get(Calendar.DAY_OF_MONTH)
            val startMonth = calendar.get(Calendar.MONTH)
            val startYear = calendar.get(Calendar.YEAR)

            calendar.time = end
            val endDay = calendar.get(Calendar.DAY_OF_MONTH)
            val endMonth = calendar.get(Calendar.MONTH)
            val endYear = calendar.get(Calendar.YEAR)

            // Example in UTC+2: 09:00Z and 15:30Z on one day give "dd.MM.yyyy 11:00 - 17:30". When
            // the local dates differ, each end carries its own date, as in "dd.MM.yyyy 11:00 -
            // dd.MM.yyyy 17:30".
            return if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
                val day = displayDateFormatter.format(start)
                val startTime = displayTimeFormatter.format(start)
                val endTime = displayTimeFormatter.format(end)
                "$day $startTime - $endTime"
            } else {
                val startDateStr = "${displayDateFormatter.format(start)} ${displayTimeFormatter.format(start)}"
                val endDateStr = "${displayDateFormatter.format(end)} ${displayTimeFormatter.format(end)}"
                "$startDateStr - $endDateStr"
            }
        } catch (e: ParseException) {
            Log.e(TAG, "Error parsing date: ${e.message}", e)
            // Input that does not match the exact pattern, including input without milliseconds,
            // throws ParseException and ends up here.
            return "Data niedostępna"
        }
    }

    // Check if agenda item is active
    fun isAgendaItemActive(dayDate: String, startTime: String, endTime: String): Boolean {
        // The day and both times are parsed in the default time zone. Each time's hour and minute
        // are then copied onto the parsed day, which gives the slot's local start and end.
        try {
            val dayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

            val day = dayFormatter.parse(dayDate) ?: return false
            val start = timeFormatter.parse(startTime) ?: return false
            val end = timeFormatter.parse(endTime) ?: return false

            val calendar = Calendar.getInstance()
            val currentTime = Calendar.getInstance()

            calendar.time = day
            val startCalendar = Calendar.getInstance()
            startCalendar.time = start

            calendar.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY))
            calendar.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE))
            // Milliseconds are already zero because the day was parsed as local midnight, so only
            // the seconds need clearing.
            calendar.set(Calendar.SECOND, 0)
            val startDateTime = calendar.time

            calendar.time = day
            val endCalendar = Calendar.getInstance()
            endCalendar.time = end

            calendar.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY))
            calendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE))
            calendar.set(Calendar.SECOND, 0)
            val endDateTime = calendar.time

            val now = currentTime.time
            // Both bounds are exclusive. For a 09:00–10:30 slot, 09:45 gives true, while exactly
            // 09:00 or 10:30 gives false. A slot whose end is before its start never matches.
            return now.after(startDateTime) && now.before(endDateTime)
        } catch (e: Exception) {
            Log.e(TAG, "Error checking if agenda item is active: ${e.message}", e)
            // Any failure, including an unparseable string, reports the slot as inactive.
            return false
        }
    }

    companion object {
        private const val TAG = "EventDetailsViewModel"
    }
}
