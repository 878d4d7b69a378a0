package pl.ixrolor.ui.events.participants

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.SearchParticipant
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

/**
 * ViewModel for SearchParticipantsScreen that handles API interactions and state management
 */
class SearchParticipantsViewModel(
    val eventId: String
) : ViewModel() {
    companion object {
        private const val TAG = "SearchParticipantsVM"
    }

    // State management
    var searchQuery by mutableStateOf("")

    var participants by mutableStateOf<List<SearchParticipant>>(emptyList())

    var selectedParticipants by mutableStateOf<List<SearchParticipant>>(emptyList())

    var isLoading by mutableStateOf(false)

    var isSaving by mutableStateOf(false)

    var errorMessage by mutableStateOf<String?>(null)

    var hasMoreResults by mutableStateOf(true)

    // For paging
    private var currentPage = 1

    /**
     * Search for participants by query
     */
    fun searchParticipants() {
        viewModelScope.launch {
            try {
                isLoading = true
                // A new search always restarts paging from page 1 and re-enables loading more.
                currentPage = 1
                hasMoreResults = true
                errorMessage = null

                Log.d(TAG, "Searching participants with query: $searchQuery")

                val results = APIService.shared.searchParticipants(eventId, searchQuery, currentPage)

                // Filter out already selected participants
                participants = results.filter { participant ->
                    selectedParticipants.none { it.id == participant.id }
                }

                hasMoreResults = results.isNotEmpty()

                Log.d(TAG, "Found ${participants.size} participants")
            } catch (e: Exception) {
                Log.e(TAG, "Error searching participants: ${e.message}", e)
                errorMessage = when (e) {
                    is APIError -> e.message
                    else -> e.localizedMessage ?: "Unknown error"
                }
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Load more participants (pagination)
     */
    fun loadMoreParticipants() {
        // Guards against overlapping page loads; isLoading is set inside the coroutine, so two
        // calls in the same frame can both pass this check.
        if (isLoading || !hasMoreResults) return

        viewModelScope.launch {
            try {
                isLoading = true
                // Incremented before the request so the page just asked for is the one recorded;
                // the catch block steps it back so a retry asks for the same page again.
                currentPage++

                Log.d(TAG, "Loading more participants, page: $currentPage")

                val results = APIService.shared.searchParticipants(eventId, searchQuery, currentPage)

                // Filter out already selected participants
                val newResults = results.filter { participant ->
                    selectedParticipants.none { it.id == participant.id }
                }

                participants = participants + newResults
                // Checked on the unfiltered results: a page whose entries were all already
                // selected still counts as non-empty, so paging continues.
                hasMoreResults = results.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, "Error loading more participants: ${e.message}", e)
                errorMessage = when (e) {
                    is APIError -> e.message
                    else -> e.localizedMessage ?: "Unknown error"
                }
                // Undoes the increment above, so after a failure currentPage again points at the
                // last page that loaded.
                currentPage--  // Revert the page increment on error
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Select a participant
     */
    fun selectParticipant(participant: SearchParticipant) {
        selectedParticipants = selectedParticipants.toMutableList().apply {
            // No duplicate check; selecting the same participant twice lists it twice and sends
            // its id twice on save.
            add(participant)
        }

        participants = participants.toMutableList().apply {
            // Matched by id rather than equality, so a copy of the same participant with other
            // field values is still removed.
            removeAll { it.id == participant.id }
        }
    }

    /**
     * Remove a participant selection
     */
    fun removeSelection(participant: SearchParticipant) {
        selectedParticipants = selectedParticipants.toMutableList().apply {
            removeAll { it.id == participant.id }
        }

        participants = participants.toMutableList().apply {
            // Appended at the end rather than at its earlier position; no id check is made, so a
            // repeat call adds it again.
            add(participant)
        }
    }

    /**
     * Save selected participants to the event
     *
     * @return true if save was successful, false otherwise
     */
    suspend fun saveSelectedParticipants(): Boolean {
        // Cleared in finally, so every return path and every exception resets the saving flag.
        isSaving = true
        errorMessage = null  // Clear any previous errors

        try {
            val userIds = selectedParticipants.map { it.id }
            Log.d(TAG, "Saving ${userIds.size} selected participants")

            val response = APIService.shared.assignParticipants(eventId, userIds)
            Log.d(TAG, "Response from saveParticipants: $response")

            if (response.success) {
                // Clear any errors on success
                errorMessage = null

                // Clean up the local lists
                participants = participants.filter { participant ->
                    selectedParticipants.none { it.id == participant.id }
                }
                selectedParticipants = emptyList()

                Log.d(TAG, "Successfully saved participants")
                return true
            } else {
                // A failed response keeps the selection so the user can retry the save.
                errorMessage = response.message ?: "Failed to assign participants"
                return false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error saving participants: ${e.message}", e)
            errorMessage = when (e) {
                is APIError -> e.message
                else -> e.localizedMessage ?: "Unknown error"
            }
            return false
        } finally {
            isSaving = false
        }
    }

    /**
     * Clear the error message
     */
    fun clearError() {
        errorMessage = null
    }
}
