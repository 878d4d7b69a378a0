package pl.ixrolor.ui.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.NotificationManagement
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class NotificationManagementViewModel : ViewModel() {

    var notifications by mutableStateOf<List<NotificationManagement>>(emptyList())
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var currentPage by mutableStateOf(1)
    var hasMorePages by mutableStateOf(true)
    var isRefreshing by mutableStateOf(false)

    private val limit = 20
    private var fetchJob: Job? = null

    fun fetchNotifications() {
        // Guards against overlapping requests; a second call while one is in flight is dropped
        // without changing the page.
        if (isLoading) return
        isLoading = true
        errorMessage = null

        fetchJob = viewModelScope.launch {
            try {
                val response = APIService.shared.fetchNotificationsManagement(
                        page = currentPage,
                        limit = limit
                )
                // Page 1 replaces the list so a refresh never keeps stale rows; later pages are
                // appended.
                if (currentPage == 1) {
                    notifications = response.notifications
                } else {
                    notifications += response.notifications
                }
                val total = response.meta.total
                val page = response.meta.page
                // This shadows the requested limit with the server's, so the page math follows
                // what was actually served.
                val limit = response.meta.limit
                // Example: total 45, page 2, limit 20 gives 45 > 40, so one more page remains.
                hasMorePages = total > page * limit

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // A failed next page steps back, so the next load asks for that page again.
                if (currentPage > 1) currentPage -= 1
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
            } finally {
                // Cleared in finally so both flags reset on success and on failure alike; a load
                // that refresh cancelled leaves them to the refresh's own load.
                if (isActive) {
                    isLoading = false
                    isRefreshing = false
                }
            }
        }
    }

    fun loadMoreNotifications() {
        if (!isLoading && hasMorePages) {
            // Advances the page before fetching; a failed fetch steps it back.
            currentPage += 1
            fetchNotifications()
        }
    }

    fun refresh() {
        // A page still loading would land in the refreshed list, so it is dropped for page 1.
        fetchJob?.cancel()
        isLoading = false
        isRefreshing = true
        currentPage = 1
        // Clearing first makes the list empty until page 1 arrives.
        notifications = emptyList()
        hasMorePages = true
        fetchNotifications()
    }
}
