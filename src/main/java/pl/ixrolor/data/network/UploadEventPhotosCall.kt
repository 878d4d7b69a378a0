/*
 * Uploads a list of images to one event as a single multipart POST and returns the parsed
 * UploadResponse. Each URI is read fully into memory first. Each byte array is then wrapped in a
 * RequestBody that reports cumulative progress through onProgress while OkHttp writes it. The
 * request comes from createAuthorizedRequest with its URL and method replaced. The envelope is
 * decoded with Gson, and any exception is logged and rethrown through handleApiException.
 */
package pl.ixrolor.data.network

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.BufferedSink
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.UploadResponse

internal suspend fun APIService.uploadEventPhotosCall(
    imageUris: List<Uri>,
    eventId: String,
    context: Context,
    onProgress: (Long, Long, Double, Double) -> Unit
): UploadResponse = withContext(Dispatchers.IO) {
    try {
        Log.d("APIService", "Uploading ${imageUris.size} photos to event ID: $eventId")

        // Odczyt obrazów do tablic bajtów
        val compressedImages = mutableListOf<ByteArray>()
        // This is the sum of the raw bytes read, and it serves as the progress total and the basis
        // for the remaining-time estimate.
        var totalOriginalSize = 0L

        for (uri in imageUris) {
            // Odczytaj bytes bezpośrednio z URI (nie kompresujemy po wyborze)
            val inputStream = context.contentResolver.openInputStream(uri)
            // When openInputStream returns null, the URI is skipped without error, so the request
            // can hold fewer parts than imageUris.
            val bytes = inputStream?.use { it.readBytes() }

            bytes?.let {
                compressedImages.add(it)
                totalOriginalSize += it.size.toLong()
            }
        }

        // Tworzenie multipart form data
        val requestBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // Dodawanie zdjęć do żądania z raportowaniem postępu
        var uploadedSize = 0L
        // The clock starts before the request is built, so elapsed time also covers connection
        // setup before the first write.
        val startTime = System.currentTimeMillis()

        compressedImages.forEachIndexed { index, bytes ->
            val requestBody = object : RequestBody() {
                override fun contentType(): MediaType = "image/jpeg".toMediaType()

                override fun contentLength(): Long = bytes.size.toLong()

                override fun writeTo(sink: BufferedSink) {
                    sink.write(bytes)
                    // The counter grows by a whole image per part, so progress moves in steps of
                    // one image rather than per chunk.
                    uploadedSize += bytes.size.toLong()

                    // Prędkość w bajtach na sekundę i szacowany pozostały czas w sekundach
                    val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0
                    // For example, with three 1,000,000-byte images and the first written after 2
                    // s, speed is 500,000 B/s and the estimate is 2,000,000 / 500,000 = 4 s.
                    val speed = if (elapsedSeconds > 0) uploadedSize / elapsedSeconds else 0.0
                    val estimatedTime =
                        if (speed > 0) (totalOriginalSize - uploadedSize) / speed else 0.0
                    onProgress(uploadedSize, totalOriginalSize, speed, estimatedTime)
                }
            }

            // Every part shares the field name "images" and is declared image/jpeg whatever its
            // source format, with names image0.jpg, image1.jpg and so on.
            requestBuilder.addFormDataPart(
                "images", // Field name
                "image$index.jpg", // Nazwa pliku
                requestBody
            )
        }

        val requestBody = requestBuilder.build()

        // Pobierz request bez finalnego body używając createAuthorizedRequest
        val baseRequest = createAuthorizedRequest("/events/$eventId/images", "GET")
        // Only the base request's other settings are kept, because the URL and method are replaced
        // here with the full /api path and a POST carrying the multipart body.
        val request = baseRequest.newBuilder()
            .url("${APIService.BASE_URL}/api/events/$eventId/images")
            .method("POST", requestBody)
            .build()

        // Wykonanie zapytania za pomocą OkHttpClient
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            okHttpClient.newCall(request).execute()
        }

        // Przetwarzanie odpowiedzi
        if (!response.isSuccessful) {
            // This exception is also caught by the outer catch, so it passes through
            // handleApiException as well.
            throw handleResponseError(response)
        }

        // A successful response with no body is reported as a DecodingError.
        val responseBodyString = response.body?.string() ?: throw APIError.DecodingError()

        // Parsuj odpowiedź
        val uploadResponse = try {
            val gson = Gson()
            val type = object : TypeToken<ServerResponse<UploadResponse>>() {}.type
            val serverResponse: ServerResponse<UploadResponse> =
                gson.fromJson(responseBodyString, type)

            // Sprawdź czy serwer zwrócił błąd
            serverResponse.error?.let {
                throw APIError.ServerError(it.message)
            }

            // Zwróć dane
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The ServerError thrown just above is rethrown as it is, so the server's message
            // reaches the caller; only parse failures become DecodingError.
            if (e is APIError) throw e
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Photos uploaded successfully")
        uploadResponse

    } catch (e: Exception) {
        Log.e("APIService", "Error uploading photos: ${e.message}", e)
        // Every exception from the block reaches this point, including the APIError values thrown
        // above.
        throw handleApiException(e)
    }
}
