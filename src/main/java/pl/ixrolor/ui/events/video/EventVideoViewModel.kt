/*
 * Backs a form for adding, editing and deleting one event's YouTube videos, exposing Compose state
 * that the UI reads: isLoading, isSaving, errorMessage and urlValidationError. The three suspend
 * actions follow one path: refuse if a request is already running, set both busy flags, call
 * APIService.shared, wait 300 ms, then clear the flags in finally. Network failures become
 * errorMessage and a false result, while URL problems go to urlValidationError.
 * validateUrlAndUpdateError only updates state for live input checking and does not touch the
 * network.
 */
package pl.ixrolor.ui.events.video

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import pl.ixrolor.data.model.CreateEventVideoRequest
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService
import pl.ixrolor.util.YouTubeUtils

class EventVideoViewModel(val eventId: String) : ViewModel() {

    /**
     * Besides driving the UI, this flag is the re-entry guard: each action returns false at once
     * while it is true.
     */
    var isLoading by mutableStateOf(false)

    var isSaving by mutableStateOf(false)

    var errorMessage by mutableStateOf<String?>(null)

    var urlValidationError by mutableStateOf<String?>(null)

    companion object {
        private const val TAG = "EventVideoViewModel"
    }

    fun validateYoutubeUrl(url: String): Boolean {
        return YouTubeUtils.validateYoutubeUrl(url)
    }

    /**
     * Sets at most one message, checking in order: empty input clears the error, then the scheme
     * prefix, then the YouTube format.
     */
    fun validateUrlAndUpdateError(url: String) {
        if (url.isEmpty()) {
            urlValidationError = null
            return
        }

        if (!url.lowercase().startsWith("http")
            && !url.lowercase().startsWith("https")) {
            urlValidationError = "Link musi zaczynać się od http:// or https://"
            return
        }

        if (!validateYoutubeUrl(url)) {
            urlValidationError = "Zły format adresu"
            return
        }

        urlValidationError = null
    }

    suspend fun saveVideo(title: String, youtubeUrl: String, description: String): Boolean {
        // A second call while a request is in flight returns false without changing any state.
        if (isLoading) {
            return false
        }

        // The URL is checked before any flag is set, so an invalid URL never shows a busy state.
        if (!validateYoutubeUrl(youtubeUrl)) {
            urlValidationError = "Zły format adresu"
            return false
        }

        isLoading = true
        isSaving = true
        errorMessage = null
        urlValidationError = null

        return try {
            Log.d(TAG, "Saving video for event ID: $eventId")

            val request = CreateEventVideoRequest(
                youtubeUrl = youtubeUrl,
                title = title,
                description = description
            )

            APIService.shared.addEventVideo(eventId, request)
            // The true result is returned only after this 300 ms pause, and isLoading stays true
            // throughout it.
            delay(300)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error saving video: ${e.message}", e)
            // APIError supplies its own message; other exceptions use localizedMessage, falling
            // back to "Unknown error" when that is null.
            errorMessage = if (e is APIError) {
                e.message
            } else {
                e.localizedMessage ?: "Unknown error"
            }
            false
        } finally {
            isLoading = false
            isSaving = false
        }
    }

    suspend fun editVideo(title: String, youtubeUrl: String, description: String, videoId: String): Boolean {
        if (isLoading) {
            return false
        }

        if (!validateYoutubeUrl(youtubeUrl)) {
            urlValidationError = "Zły format adresu"
            return false
        }

        isLoading = true
        isSaving = true
        errorMessage = null
        urlValidationError = null

        return try {
            Log.d(TAG, "Updating video ID: $videoId for event ID: $eventId")

            val request = CreateEventVideoRequest(
                youtubeUrl = youtubeUrl,
                title = title,
                description = description
            )

            APIService.shared.editEventVideo(eventId, videoId, request)
            delay(300)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error updating video: ${e.message}", e)
            errorMessage = if (e is APIError) {
                e.message
            } else {
                e.localizedMessage ?: "Unknown error"
            }
            false
        } finally {
            isLoading = false
            isSaving = false
        }
    }

    /**
     * Unlike save and edit, this does no URL validation and leaves urlValidationError unchanged.
     */
    suspend fun deleteVideo(videoId: String): Boolean {
        if (isLoading) {
            return false
        }

        isLoading = true
        isSaving = true
        errorMessage = null

        return try {
            Log.d(TAG, "Deleting video ID: $videoId from event ID: $eventId")

            APIService.shared.deleteEventVideo(eventId, videoId)
            delay(300)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting video: ${e.message}", e)
            errorMessage = if (e is APIError) {
                e.message
            } else {
                e.localizedMessage ?: "Unknown error"
            }
            false
        } finally {
            isLoading = false
            isSaving = false
        }
    }
}
