/*
 * Holds the state of an event list screen as StateFlows: the fetched events, a search-filtered
 * copy of them, the chosen status and sort, and loading and error flags. fetchEvents loads a page
 * from APIService using the current status and sort, stores it and reapplies the text filter.
 * Search text changes refilter locally without a network call. Changing status or sort only stores
 * the value, so callers must call fetchEvents afterwards for it to take effect.
 */
package pl.ixrolor.ui.events

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.Event
import pl.ixrolor.data.model.EventStatus
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class EventsViewModel : ViewModel() {
    private val _events = MutableStateFlow<List<Event>>(emptyList())
    val events: StateFlow<List<Event>> = _events.asStateFlow()

    private val _filteredEvents = MutableStateFlow<List<Event>>(emptyList())
    val filteredEvents: StateFlow<List<Event>> = _filteredEvents.asStateFlow()

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    private val _selectedStatus = MutableStateFlow<EventStatus?>(null)
    val selectedStatus: StateFlow<EventStatus?> = _selectedStatus.asStateFlow()

    private val _sortOption = MutableStateFlow(EventSortOption.START_DATE_ASC)
    val sortOption: StateFlow<EventSortOption> = _sortOption.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private var currentPage = 1
    private val limit = 20
    private var fetchJob: Job? = null

    init {
        // Watch for search text changes
        viewModelScope.launch {
            // A StateFlow hands its current value to a new collector, so this runs once at start
            // with the empty query, then again for each new text.
            searchText.collect { text ->
                filterEvents()
            }
        }
    }

    fun updateSearchText(query: String) {
        _searchText.value = query
    }

    fun updateSelectedStatus(status: EventStatus?) {
        _selectedStatus.value = status
    }

    fun updateSortOption(option: EventSortOption) {
        _sortOption.value = option
    }

    fun filterEvents() {
        // Matching is a case-insensitive substring search, e.g. "  Jazz " becomes "jazz" and keeps
        // an event named "Jazz Night".
        val query = _searchText.value.trim().lowercase()
        // An empty or whitespace-only query shows every fetched event.
        if (query.isEmpty()) {
            _filteredEvents.value = _events.value
        } else {
            _filteredEvents.value = _events.value.filter { event ->
                event.name.lowercase().contains(query) ||
                        event.description.lowercase().contains(query) ||
                        event.companyName.lowercase().contains(query)
            }
        }
    }

    fun fetchEvents() {
        // An earlier fetch still running would answer for the old filter, so it is dropped.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            try {
                Log.d(
                    "EventsViewModel",
                    "Fetching events with status: ${_selectedStatus.value}, sort: ${_sortOption.value.rawValue}"
                )

                // Status and sort are read at this moment, so a change made during the call is
                // only applied by the next fetchEvents.
                val response = APIService.shared.fetchEvents(
                    page = currentPage,
                    limit = limit,
                    status = _selectedStatus.value,
                    sort = _sortOption.value.rawValue
                )

                _events.value = response.data
                filterEvents()

                Log.d("EventsViewModel", "Fetched ${response.data.size} events")

            } catch (e: Exception) {
                // Cancellation caused by the next fetchEvents must propagate instead of being
                // reported as an error.
                if (e is CancellationException) throw e
                Log.e("EventsViewModel", "Error fetching events: ${e.message}", e)
                // APIError messages are shown as given; other exceptions fall back to their
                // localized message, or to "Unknown error" when that is null.
                _error.value = if (e is APIError) e.message else (e.localizedMessage ?: "Unknown error")
            } finally {
                // A cancelled job skips this, so it doesn't clear the loading flag already set by
                // the fetch that replaced it.
                if (isActive) _isLoading.value = false
            }
        }
    }

    companion object {
        private const val TAG = "EventsViewModel"
    }
}
