/*
 * Holds the Compose-observable state for one event's photo gallery and runs its server actions in
 * viewModelScope. fetchPhotos loads the list, picks the LOADING/LOADED/EMPTY/ERROR state and
 * prefetches the first five thumbnails. deletePhoto and setAsBanner call the service and keep the
 * local list in step. uploadPhotos resets the progress fields, sends the images with a callback
 * that updates bytes, speed and fraction, then reloads through fetchPhotos. Failures from all four
 * actions land in the one errorMessage field.
 */
package pl.ixrolor.ui.gallery

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.ixrolor.data.model.Photo
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService
import pl.ixrolor.util.ImageManager

class GalleryViewModel(val eventId: String) : ViewModel() {

    /**
     * Only fetchPhotos sets ERROR; failed deletes, banner changes or uploads leave the state
     * unchanged and only fill errorMessage.
     */
    enum class State {
        LOADING, LOADED, ERROR, EMPTY
    }

    var photos by mutableStateOf<List<Photo>>(emptyList())
    var selectedPhoto by mutableStateOf<Photo?>(null)
    /**
     * Starts at LOADING so the view shows loading before the first fetchPhotos call.
     */
    var state by mutableStateOf(State.LOADING)
    var errorMessage by mutableStateOf<String?>(null)

    var isUploading by mutableStateOf(false)
    var uploadProgress by mutableStateOf(0.0)
    var uploadedCount by mutableStateOf(0)
    var totalToUpload by mutableStateOf(0)

    // Speed and byte tracking
    var uploadedBytes by mutableStateOf(0L)
    var totalBytes by mutableStateOf(0L)
    var uploadSpeed by mutableStateOf(0.0)
    var startUploadTime by mutableStateOf(0L)

    fun fetchPhotos() {
        viewModelScope.launch {
            state = State.LOADING
            try {
                photos = APIService.shared.getEventPhotos(eventId)
                state = if (photos.isEmpty()) State.EMPTY else State.LOADED
                if (photos.isNotEmpty()) {
                    // Only the first five photos are prefetched; a thumbnail URL that fails to
                    // build is dropped by mapNotNull instead of failing the whole fetch.
                    val urls = photos.take(5).mapNotNull { photo ->
                        try {
                            URL("${APIService.API_STATIC_URL}${photo.urls.thumbnail}")
                        } catch (e: Exception) { null }
                    }
                    ImageManager.shared.prefetchImages(urls)
                }
            } catch (e: Exception) {
                // APIError keeps its own message; other exceptions use localizedMessage, falling
                // back to "Unknown error" only when that is null.
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
                state = State.ERROR
            }
        }
    }

    fun deletePhoto(photoId: String) {
        viewModelScope.launch {
            try {
                APIService.shared.deleteEventPhoto(eventId, photoId)
                // The photo is removed locally only after the server call returns, so a failed
                // delete keeps it on screen.
                photos = photos.filter { it.id != photoId }
                if (photos.isEmpty()) state = State.EMPTY
                // Clears the selection so the view does not keep showing a photo that is gone.
                if (selectedPhoto?.id == photoId) selectedPhoto = null
            } catch (e: Exception) {
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
            }
        }
    }

    fun setAsBanner(photoId: String) {
        viewModelScope.launch {
            try {
                APIService.shared.setEventPhotoAsBanner(eventId, photoId)
            } catch (e: Exception) {
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
            }
        }
    }

    fun uploadPhotos(imageUris: List<Uri>, context: Context) {
        // An empty list returns before any state changes, so isUploading never turns on.
        if (imageUris.isEmpty()) return
        isUploading = true
        uploadProgress = 0.0
        totalToUpload = imageUris.size
        uploadedCount = 0
        uploadedBytes = 0
        totalBytes = 0
        uploadSpeed = 0.0
        startUploadTime = System.currentTimeMillis()

        viewModelScope.launch {
            try {
                // Calculate total bytes first
                totalBytes = calculateTotalSize(imageUris, context)

                // The callback overwrites totalBytes with the service's own total, so the
                // precomputed value only shows until the first progress report. The service reports
                // bytes per second and seconds left; the view shows KB/s and a 0..1 fraction.
                APIService.shared.uploadEventPhotos(eventId, imageUris, context) { current, total, speed, _ ->
                    uploadedBytes = current
                    totalBytes = total
                    uploadSpeed = speed / 1024
                    // For example, 512000 of 2048000 bytes gives 0.25; a zero total shows 0.0
                    // instead of dividing by zero.
                    uploadProgress = if (total > 0) current.toDouble() / total else 0.0
                }
                // fetchPhotos starts its own coroutine, so isUploading turns false before the
                // refreshed list arrives.
                fetchPhotos()
            } catch (e: Exception) {
                errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
            } finally {
                // Runs on both success and failure, so the upload indicator always clears.
                isUploading = false
            }
        }
    }

    /**
     * Reads each stream in full on the IO dispatcher to count its bytes; a URI that throws or
     * yields a null stream adds nothing.
     */
    private suspend fun calculateTotalSize(imageUris: List<Uri>, context: Context): Long = withContext(Dispatchers.IO) {
        var size = 0L
        for (uri in imageUris) {
            try {
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    size += stream.readBytes().size
                }
            } catch (_: Exception) {
            }
        }
        size
    }
}
