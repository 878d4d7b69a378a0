package pl.ixrolor.ui.users

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.data.model.UsersListResponse
import pl.ixrolor.data.network.APIService

/**
 * The users list, fetched page by page for one role filter and search query. A new search starts
 * again at page 1; later pages are appended to the rows already shown.
 */
class UsersViewModel : ViewModel() {
    companion object {
        private const val TAG = "UsersViewModel"
        private const val PAGE_SIZE = 20
    }

    var usersResponse by mutableStateOf<UsersListResponse?>(null)
    var isLoading by mutableStateOf(false)
    var hasMorePages by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)

    private var currentPage = 1
    private var currentQuery: String? = null
    // Each search gets a number; a reply for an older search is dropped.
    private var searchNumber = 0

    /**
     * Starts over at page 1 for the new query; once the reply comes, its rows replace the shown
     * ones instead of being appended.
     */
    suspend fun resetAndSearch(role: UserRole?, query: String?) {
        currentPage = 1
        currentQuery = query
        load(role, page = 1, append = false)
    }

    /** Runs in the view model's scope: the loader item that asks for it leaves the list while it loads. */
    fun loadNextPageIfNeeded(role: UserRole?) {
        // While any load runs, a new search included, no next page is asked for, so the same page
        // is never fetched twice at once.
        if (isLoading || !hasMorePages) return
        viewModelScope.launch { load(role, page = currentPage + 1, append = true) }
    }

    private suspend fun load(role: UserRole?, page: Int, append: Boolean) {
        // A next-page load takes a new number too, so a new search started meanwhile makes its
        // reply stale.
        val number = ++searchNumber
        isLoading = true
        try {
            val response = APIService.shared.fetchUsersList(page, PAGE_SIZE, role, currentQuery)
            // A stale reply changes nothing; the finally block still runs.
            if (number != searchNumber) return
            val previous = usersResponse
            usersResponse = if (append && previous != null) response.copy(users = previous.users + response.users) else response
            // The page follows the server's reply, so the next call asks for one past what was
            // actually returned.
            currentPage = response.pagination.page
            // E.g. page 2 of 3 leaves more to load; page 3 of 3 ends the list.
            hasMorePages = response.pagination.page < response.pagination.totalPages
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching users: ${e.message}", e)
            if (number == searchNumber) errorMessage = e.message ?: "Unknown error"
        } finally {
            // Only the latest load clears the flag, so an older one ending cannot hide a newer one
            // still running.
            if (number == searchNumber) isLoading = false
        }
    }
}
