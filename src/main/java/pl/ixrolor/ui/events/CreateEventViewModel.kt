package pl.ixrolor.ui.events

import android.util.Log

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import kotlinx.coroutines.launch

import pl.ixrolor.data.model.AgendaDay
import pl.ixrolor.data.model.AgendaItem
import pl.ixrolor.data.model.CreateEventRequest
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

import unnamed.EventDetailsResponse

private const val TAG = "CreateEventViewModel"

class CreateEventViewModel : ViewModel() {
    // Event details
    var name by mutableStateOf("")
    var description by mutableStateOf("")
    var startDate by mutableStateOf(Date())
    /**
     * The default end is exactly 7,200,000 ms after the default start, so a fresh form already
     * passes the start-before-end check in isFormValid.
     */
    var endDate by mutableStateOf(Date().apply { time = time + 1000L * 60 * 60 * 2 }) // +2 hours
    var location by mutableStateOf("")
    
    // Edit mode properties
    var isEditMode by mutableStateOf(false)
    var eventId by mutableStateOf("")
    var companyId by mutableStateOf("")
    
    // Agenda days and items
    private val _agendaDays = mutableStateOf(listOf<AgendaDay>())
    val agendaDays: List<AgendaDay>
        get() = _agendaDays.value
    val agendaDaysState: State<List<AgendaDay>>
        get() = _agendaDays
    
    // Loading and error state
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var showError by mutableStateOf(false)
    
    // Formatters
    private val isoDateTimeFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())


    fun isFormValid(): Boolean {
        // Basic event details validation
        val hasValidName = name.isNotEmpty()
        val hasValidLocation = location.isNotEmpty()
        // Equal start and end instants are accepted here, unlike agenda items, which need a
        // strictly earlier start.
        val hasValidDates = startDate <= endDate

        // Must have at least one day with at least one agenda item
        val hasValidAgenda = _agendaDays.value.isNotEmpty() &&
                _agendaDays.value.all { day ->
                    day.items.isNotEmpty() && day.items.all { item ->
                        item.title.isNotEmpty() && item.startTime < item.endTime
                    }
                }

        return hasValidName && hasValidLocation && hasValidDates && hasValidAgenda
    }

    // Load event details for editing
    fun loadEventDetails(eventDetails: EventDetailsResponse) {
        isLoading = true

        try {
            Log.d(TAG, "Loading event details for editing")

            // Set basic event properties
            name = eventDetails.name
            description = eventDetails.description
            location = eventDetails.location
            eventId = eventDetails.id
            companyId = eventDetails.company.id

            // Parse start and end dates
            try {
                // A local formatter is created here rather than reusing isoDateTimeFormatter; the
                // literal 'Z' is not parsed as a zone, so the text is read in UTC.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
                val parsedStartDate = dateFormat.parse(eventDetails.startDate)
                val parsedEndDate = dateFormat.parse(eventDetails.endDate)

                // A null parse result keeps the current date instead of clearing it, and a parse
                // failure is only logged, so the rest of the event still loads.
                if (parsedStartDate != null) startDate = parsedStartDate
                if (parsedEndDate != null) endDate = parsedEndDate
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing dates: ${e.message}")
            }

            // Convert agenda days and items
            val agendaDays = eventDetails.agenda.map { day ->
                AgendaDay(
                    id = day.id,
                    date = day.date,
                    items = day.items.map { item ->
                        AgendaItem(
                            id = UUID.randomUUID().toString(), // Generate new ID
                            title = item.title,
                            startTime = item.startTime,
                            endTime = item.endTime,
                            description = item.description
                        )
                    }
                )
            }

            // Update agenda days state with converted items
            _agendaDays.value = agendaDays

            // Set edit mode flag
            isEditMode = true

        } catch (e: Exception) {
            Log.e(TAG, "Error loading event details: ${e.message}")
            errorMessage = "Błąd podczas wczytywania danych wydarzenia: ${e.message}"
            showError = true
        } finally {
            isLoading = false
        }

    }
    
    // Add an agenda day, as long as it does not fall after the end date
    fun addAgendaDay() {
        // Find the next date (one day after the last one or start date if no days yet)
        val nextDate = if (_agendaDays.value.isNotEmpty()) {
            val lastDay = _agendaDays.value.last()
            try {
                val lastDate = dateFormatter.parse(lastDay.date)
                val calendar = Calendar.getInstance()
                // If the last day's date cannot be parsed, the next day is counted from the start
                // date instead; for example a last day of "2024-03-09" yields "2024-03-10".
                calendar.time = lastDate ?: startDate
                calendar.add(Calendar.DAY_OF_MONTH, 1) // Add one day
                calendar.time
            } catch (e: Exception) {
                // Fallback
                startDate
            }
        } else {
            startDate
        }
        
        // Check if the next date is before the end date
        if (nextDate <= endDate) {
            val dateString = dateFormatter.format(nextDate)
            val newDay = AgendaDay(
                id = UUID.randomUUID().toString(),
                date = dateString,
                items = emptyList()
            )
            
            // Add the new day to the collection
            _agendaDays.value = _agendaDays.value + newDay
            
            Log.d("CreateEventViewModel", "Added new day. Now we have ${_agendaDays.value.size} days")
        }
    }
    
    // Remove an agenda day
    fun removeAgendaDay(index: Int) {
        // Out-of-range indexes are ignored without logging, unlike the item operations below,
        // which log an error.
        if (index >= 0 && index < _agendaDays.value.size) {
            // Create a mutable copy to modify
            val mutableDays = _agendaDays.value.toMutableList()
            mutableDays.removeAt(index)
            
            // Update the state with the new list
            _agendaDays.value = mutableDays
            
            Log.d("CreateEventViewModel", "Removed day at index $index. Now we have ${_agendaDays.value.size} days")
        }
    }
    
    // Add an agenda item to a day
    fun addAgendaItem(dayIndex: Int) {
        Log.d("CreateEventViewModel", "addAgendaItem called with dayIndex=$dayIndex")
        
        // Get the current state of days
        val currentDays = _agendaDays.value
        
        if (dayIndex >= 0 && dayIndex < currentDays.size) {
            // Get the day we want to modify
            val day = currentDays[dayIndex]
            Log.d("CreateEventViewModel", "Current day with id=${day.id} has ${day.items.size} items")
            
            // Create a new item with default values
            val newItem = AgendaItem(
                id = UUID.randomUUID().toString(),
                title = "Nowy element",
                startTime = "09:00",
                endTime = "10:00",
                description = ""
            )
            
            // Create a new list for items with our new item added
            val updatedItems = ArrayList(day.items)
            updatedItems.add(newItem)
            
            // Create a completely new day object with the updated items
            val updatedDay = AgendaDay(
                id = day.id,
                date = day.date,
                items = updatedItems
            )
            
            // Create a completely new list of days
            val updatedDays = ArrayList(currentDays)
            // Only the slot at dayIndex is replaced; all other days stay the same objects.
            updatedDays[dayIndex] = updatedDay
            
            // Update the state with our new list
            _agendaDays.value = updatedDays
            
            Log.d("CreateEventViewModel", "After state update: _agendaDays.value[$dayIndex].items.size=${_agendaDays.value[dayIndex].items.size}")
        } else {
            Log.e("CreateEventViewModel", "Cannot add item - day index out of bounds: $dayIndex, size=${currentDays.size}")
        }
    }

    
    // Remove an agenda item
    fun removeAgendaItem(dayIndex: Int, itemIndex: Int) {
        if (dayIndex >= 0 && dayIndex < _agendaDays.value.size) {
            val day = _agendaDays.value[dayIndex]
            if (itemIndex >= 0 && itemIndex < day.items.size) {
                // Create a mutable copy to modify
                val mutableItems = day.items.toMutableList()
                mutableItems.removeAt(itemIndex)
                
                // Create updated day
                val updatedDay = day.copy(items = mutableItems)
                
                // Create a mutable copy of the days list
                val mutableDays = _agendaDays.value.toMutableList()
                mutableDays[dayIndex] = updatedDay
                
                // Update the state with the new list
                _agendaDays.value = mutableDays
                
                Log.d("CreateEventViewModel", "Removed item at index $itemIndex from day $dayIndex. Now it has ${updatedDay.items.size} items")
            } else {
                Log.e("CreateEventViewModel", "Cannot remove item - item index out of bounds: $itemIndex")
            }
        } else {
            Log.e("CreateEventViewModel", "Cannot remove item - day index out of bounds: $dayIndex")
        }
    }
    
    // Update an agenda item
    fun updateAgendaItem(dayIndex: Int, itemIndex: Int, updatedItem: AgendaItem) {
        if (dayIndex >= 0 && dayIndex < _agendaDays.value.size) {
            val day = _agendaDays.value[dayIndex]
            if (itemIndex >= 0 && itemIndex < day.items.size) {
                // Debug log before update
                Log.d("CreateEventViewModel", "Updating item at day=$dayIndex, itemIndex=$itemIndex")
                Log.d("CreateEventViewModel", "Current item: title='${day.items[itemIndex].title}', desc='${day.items[itemIndex].description}'")
                Log.d("CreateEventViewModel", "Updated item: title='${updatedItem.title}', desc='${updatedItem.description}'")
                
                // Create a mutable copy to modify
                val mutableItems = day.items.toMutableList()
                mutableItems[itemIndex] = updatedItem
                
                // Create a new day object with updated items
                val updatedDay = day.copy(items = mutableItems)
                
                // Create a mutable copy of the days list
                val mutableDays = _agendaDays.value.toMutableList()
                mutableDays[dayIndex] = updatedDay
                
                // Update the state with the new list to trigger recomposition
                _agendaDays.value = mutableDays
                
                // Debug log after update
                Log.d("CreateEventViewModel", "Update complete. Verify title='${_agendaDays.value[dayIndex].items[itemIndex].title}'")
            } else {
                Log.e("CreateEventViewModel", "Cannot update item - item index out of bounds: $itemIndex")
            }
        } else {
            Log.e("CreateEventViewModel", "Cannot update item - day index out of bounds: $dayIndex")
        }
    }
    
    // Save the event to the server
    fun saveEvent(companyId: String, onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch {
            isLoading = true
            errorMessage = null
            showError = false
            
            try {
                Log.d("CreateEventViewModel", "${if(isEditMode) "Updating" else "Creating"} event with ${_agendaDays.value.size} days")
                
                // Dates are sent in UTC, as the pattern's literal 'Z' says.
                val createRequest = CreateEventRequest(
                    name = name,
                    description = description,
                    startDate = isoDateTimeFormatter.format(startDate),
                    endDate = isoDateTimeFormatter.format(endDate),
                    location = location,
                    agenda = _agendaDays.value,
                    companyId = companyId
                )
                
                // Edit mode without an event ID falls back to creating a new event.
                if (isEditMode && eventId.isNotEmpty()) {
                    // Update existing event
                    Log.d("CreateEventViewModel", "Updating existing event with ID: $eventId")
                    APIService.shared.updateEvent(eventId, createRequest)
                } else {
                    // Create new event
                    Log.d("CreateEventViewModel", "Creating new event for company: $companyId")
                    APIService.shared.createEvent(
                        companyId = companyId,
                        eventRequest = createRequest
                    )
                }
                
                // isLoading is cleared before the callback runs, so the callback sees the finished
                // state.
                isLoading = false
                onSuccess()
            } catch (e: Exception) {
                isLoading = false
                
                // Szczegółowsze komunikaty błędów
                errorMessage = if (e is APIError) {
                    e.message // Użyj komunikatu z APIError
                } else {
                    e.localizedMessage ?: e.message ?: "Nieznany błąd"
                }
                
                Log.e("CreateEventViewModel", "Error saving event: ${e.message}")
                e.printStackTrace() // Stack trace w logach
                
                showError = true
                onError()
            }
        }
    }
    
    // Reset all form data
    fun reset() {
        name = ""
        description = ""
        startDate = Date()
        endDate = Date().apply { time = time + 1000L * 60 * 60 * 2 } // +2 hours
        location = ""
        _agendaDays.value = emptyList()
        errorMessage = null
        showError = false
        
        // Also reset edit mode properties
        isEditMode = false
        eventId = ""
        companyId = ""
    }
}
