/*
 * Loads the photo list for one event from its images endpoint, running the blocking HTTP call on
 * the IO dispatcher. The request comes from createAuthorizedRequest and is sent by a new client
 * that adds UserAgentInterceptor. A failed status is first matched against the code in a JSON
 * error object, then against the status itself. A successful body is decoded from the
 * ServerResponse envelope with Gson. Every exception, the APIErrors included, reaches the outer
 * catch and leaves as whatever handleApiException returns.
 */
package pl.ixrolor.data.network

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.json.JSONObject

import pl.ixrolor.data.model.Photo
import pl.ixrolor.data.model.ServerResponse

internal suspend fun APIService.fetchEventPhotos(eventId: String): List<Photo> {
    return try {
        Log.d("APIService", "Fetching photos for event ID: $eventId")

        val url = "/events/$eventId/images"
        val request = createAuthorizedRequest(url)
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        // execute blocks the calling thread, so it runs inside withContext(Dispatchers.IO). The
        // body is read once into a string because an OkHttp body can be consumed only once.
        val response = withContext(Dispatchers.IO) { client.execute(request) }
        val body = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $body")

        if (!response.isSuccessful) {
            // Try to parse error
            try {
                if (body != null) {
                    // Only a body holding an "error" object decides the error here. A non-JSON
                    // body throws JSONException, which is logged below, and control falls through
                    // to the status mapping. For example, a 503 with an HTML page ends as
                    // ServerError("Server error: 503").
                    val errorObj = JSONObject(body).optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        when (code) {
                            "USER_EXISTS" -> {
                                throw APIError.ServerError(message)
                            }
                            "AUTH_INVALID_CREDENTIALS" -> {
                                throw APIError.InvalidCredentials(message)
                            }
                            else -> {
                                throw APIError.ServerError(message)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // If it's already an APIError, rethrow it
                if (e is APIError) {
                    throw e
                }
                // Otherwise log parsing error
                Log.e("APIService", "Error parsing error response: ${e.message}")
            }

            // Generic HTTP error handling
            when (response.code) {
                // A 401 whose body had no usable error object carries the raw body, or "Token
                // expired" when there is no body.
                401 -> throw APIError.TokenExpired(body ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        if (body == null) {
            throw APIError.DecodingError()
        }

        // Any failure inside is turned into DecodingError by the catch below, except the APIErrors
        // thrown here, such as the ServerError for an error envelope, which pass through as is.
        val dataList = try {
            val type = object : TypeToken<ServerResponse<List<Photo>>>() {
            }.type
            val serverResponse = Gson().fromJson<ServerResponse<List<Photo>>>(body, type)

            if (serverResponse.error != null) {
                val errorMsg = serverResponse.error.message ?: "Unknown server error"
                throw APIError.ServerError(errorMsg)
            }

            // Gson returns null for an empty body, so reading error throws and the catch turns
            // that into DecodingError; a missing data field does the same.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
        Log.d("APIService", "Fetched ${dataList.size} photos")
        dataList
    } catch (e: Exception) {
        Log.e("APIService", "Error fetching photos: ${e.message}", e)
        throw handleApiException(e)
    }
}
