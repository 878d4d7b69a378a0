/*
 * Holds Compose state for a notification form and sends the form for one event. Each
 * sendNotification call trims the fields and checks them in order. The first failing check sets
 * errorMessage and showError and stops. A valid form becomes a SendNotificationRequest passed to
 * APIService.shared inside viewModelScope. isSending stays true until that call ends, and a
 * success fills sendResult and notificationSent.
 */
package pl.ixrolor.ui.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

/**
 * ViewModel dla wysyłania powiadomień
 */
class SendNotificationViewModel : ViewModel() {

    // SEKCJA: STAN FORMULARZA
    var title by mutableStateOf("")
    var description by mutableStateOf("")
    var additionalInfo by mutableStateOf("")

    // SEKCJA: STAN INTERFEJSU
    var isSending by mutableStateOf(false)
    var showError by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var notificationSent by mutableStateOf(false)
    var sendResult by mutableStateOf<SendNotificationResponse?>(null)

    // FUNKCJE PUBLICZNE
    val isFormValid: Boolean
        get() {
            // Uses the same limits as sendNotification, measured after trimming, so "  Hi  "
            // counts as 2 characters and spaces alone count as empty.
            val trimmedTitle = title.trim()
            val trimmedDescription = description.trim()

            return trimmedTitle.isNotEmpty() &&
                    trimmedDescription.isNotEmpty() &&
                    trimmedTitle.length <= 50 &&
                    trimmedDescription.length <= 150
        }

    fun sendNotification(eventId: String) {
        // Walidacja
        val trimmedTitle = title.trim()
        val trimmedDescription = description.trim()

        // Checks run in a fixed order, so an empty title is reported even when the description is
        // also invalid.
        if (trimmedTitle.isEmpty()) {
            errorMessage = "Tytuł jest wymagany"
            showError = true
            return
        }

        if (trimmedDescription.isEmpty()) {
            errorMessage = "Opis jest wymagany"
            showError = true
            return
        }

        // Limits apply to trimmed text, so 55 characters with 5 trailing spaces still pass the 50
        // limit.
        if (trimmedTitle.length > 50) {
            errorMessage = "Tytuł jest za długi"
            showError = true
            return
        }

        if (trimmedDescription.length > 150) {
            errorMessage = "Opis jest za długi"
            showError = true
            return
        }

        // Wysłanie żądania
        val request = SendNotificationRequest(
            title = trimmedTitle,
            description = trimmedDescription,
            additionalInfo = additionalInfo.trim()
        )

        // Set before the coroutine starts, and cleared in the finally block whether the call
        // returns or throws.
        isSending = true

        viewModelScope.launch {
            try {
                sendResult = APIService.shared.sendEventNotification(eventId, request)
                // Reached only when sendEventNotification returns without throwing.
                notificationSent = true
            } catch (e: Exception) {
                // An APIError supplies its own message; any other exception uses its localized
                // message, or a fixed Polish text when that is null.
                errorMessage = when (e) {
                    is APIError -> e.message
                    else -> e.localizedMessage ?: "Wystąpił nieznany błąd"
                }
                showError = true
            } finally {
                isSending = false
            }
        }
    }
}
