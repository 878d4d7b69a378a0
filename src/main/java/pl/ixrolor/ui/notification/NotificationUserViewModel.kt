/*
 * Holds the user's notifications and load flags as Compose state and fills them from one API call
 * launched in viewModelScope. fetchNotifications sets the flags first, then the coroutine replaces
 * the list or records an error, and finally clears both flags.
 */
package pl.ixrolor.ui.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.NotificationUser
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class NotificationUserViewModel : ViewModel() {

    var notifications by mutableStateOf<List<NotificationUser>>(emptyList())
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var isRefreshing by mutableStateOf(false)

    fun fetchNotifications() {
        // A call made while a load is running is ignored, so loads never overlap.
        if (isLoading) return
        isLoading = true
        isRefreshing = true
        errorMessage = null

        viewModelScope.launch {
            try {
                notifications = APIService.shared.fetchUserNotifications()
            } catch (e: Exception) {
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
            } finally {
                isLoading = false
                isRefreshing = false
            }
        }
    }
}
