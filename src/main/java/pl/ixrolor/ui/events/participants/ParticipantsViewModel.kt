/*
 * Holds the Compose state for one event's participant list and the operations on it.
 * fetchParticipants loads the list from APIService in the background, and removeParticipant
 * suspends until a server-side removal finishes and then prunes the local copy. Both operations
 * share isLoading and errorMessage: they clear the error on start, record a message on failure,
 * and always drop isLoading in finally. filteredParticipants only reads the list in memory.
 */
package pl.ixrolor.ui.events.participants

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.EventParticipant
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class ParticipantsViewModel(val eventId: String) : ViewModel() {
    companion object {
        private const val TAG = "ParticipantsViewModel"
    }

    var participants by mutableStateOf<List<EventParticipant>>(emptyList())

    var isLoading by mutableStateOf(false)

    var errorMessage by mutableStateOf<String?>(null)

    var searchText by mutableStateOf("")

    /**
     * Matches against the argument, not the searchText property, using a case-insensitive
     * substring test on first name, last name or email, so "KOW" matches a lastName of "Kowalski".
     */
    fun filteredParticipants(searchText: String): List<EventParticipant> {
        // Only a truly empty string skips filtering; a query of spaces still filters.
        if (searchText.isEmpty()) {
            return participants
        }
        val query = searchText.lowercase()
        return participants.filter {
            it.name.lowercase().contains(query) ||
                    it.lastName.lowercase().contains(query) ||
                    it.email.lowercase().contains(query)
        }
    }

    fun fetchParticipants() {
        // Returns at once, and the coroutine is cancelled if the ViewModel is cleared. Callers
        // observe the results through participants, isLoading and errorMessage.
        viewModelScope.launch {
            isLoading = true
            errorMessage = null

            try {
                Log.d(TAG, "Fetching participants for event ID: $eventId")
                participants = APIService.shared.fetchEventParticipants(eventId)
                Log.d(TAG, "Successfully fetched ${participants.size} participants")
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching participants: ${e.message}", e)
                // API errors show their own message; other exceptions fall back to
                // localizedMessage, then to "Unknown error".
                errorMessage = if (e is APIError) {
                    // Bezpośrednie użycie właściwości message zamiast getMessage()
                    e.message
                } else {
                    e.localizedMessage ?: "Unknown error"
                }
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Runs the request in viewModelScope and waits for it, so the result is known at the return;
     * errorMessage tells why it failed.
     */
    suspend fun removeParticipant(participant: EventParticipant): Boolean {
        // The launched coroutine writes this, and it is read only after join.
        var success = false

        viewModelScope.launch {
            isLoading = true
            errorMessage = null

            try {
                Log.d(TAG, "Removing participant with ID: ${participant.id}")
                success = APIService.shared.removeParticipant(eventId, participant.id)
                // If the server returns false, the list stays unchanged and errorMessage stays
                // null.
                if (success) {
                    participants = participants.filter { it.id != participant.id }
                    Log.d(TAG, "Successfully removed participant")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error removing participant: ${e.message}", e)
                errorMessage = if (e is APIError) {
                    // Bezpośrednie użycie właściwości message zamiast getMessage()
                    e.message
                } else {
                    e.localizedMessage ?: "Unknown error"
                }
                success = false
            } finally {
                isLoading = false
            }
        }.join()

        return success
    }
}
