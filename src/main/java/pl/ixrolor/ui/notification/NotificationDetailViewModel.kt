/*
 * Loads one notification's detail on viewModelScope and exposes the result, loading flag and error
 * as Compose state.
 */
package pl.ixrolor.ui.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.NotificationDetail
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class NotificationDetailViewModel : ViewModel() {
    // MARK: - Published properties
    var notification by mutableStateOf<NotificationDetail?>(null)

    var isLoading      by mutableStateOf(false)

    var error          by mutableStateOf<Throwable?>(null)

    // MARK: – Public API

    /**
     * Fetches the full notification by its ID
     */
    fun fetchNotificationDetail(id: String) {
        // Calls made while a fetch is running are ignored, preventing parallel requests.
        if (isLoading) return

        isLoading = true
        // Clears the previous error; the old notification stays until a new one arrives.
        error     = null

        viewModelScope.launch {
            try {
                notification = APIService.shared.getNotificationDetails(id)
            }
            catch (e: Exception) {
                // Exceptions that are not already APIError are wrapped as NetworkError.
                error = (e as? APIError) ?: APIError.NetworkError(e)
            }
            finally {
                // Runs on success or failure, so later fetches are not blocked.
                isLoading = false
            }
        }
    }
}
