package pl.ixrolor.data.network

import android.util.Log

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.json.JSONObject

import pl.ixrolor.data.model.CreateEventVideoRequest
import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ServerResponse

/**
 * Adds a video to an event.
 *
 * @param eventId The ID of the event to add video to
 * @param request The video data
 * @return The created video details
 * @throws APIError if the request fails
 */
internal suspend fun APIService.addEventVideoCall(
    eventId: String,
    request: CreateEventVideoRequest
): EventVideoResponse {
    // Every exception raised below, including the APIError values thrown on purpose, ends in the
    // outer catch and is passed through handleApiException before leaving this function.
    try {
        Log.d("APIService", "Adding video to event ID: $eventId")

        // Create an authorized request
        val requestHttp = createAuthorizedRequest("/events/$eventId/video", "POST", request)

        // Make the request
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        // execute() blocks the calling thread, so the call runs on the IO dispatcher instead of
        // the caller's coroutine context.
        val response = withContext(Dispatchers.IO) {
            client.newCall(requestHttp).execute()
        }

        // The body is read once here because an OkHttp body can be consumed only once; every later
        // branch reuses this string.
        val responseData = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseData")

        if (!response.isSuccessful) {
            // Try to parse error message from response body if available
            if (responseData != null) {
                try {
                    val json = JSONObject(responseData)
                    val errorObj = json.optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        // Handle specific error codes
                        throw when (code) {
                            "USER_EXISTS" -> APIError.ServerError(message)
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(message)
                            else -> APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    // The APIError thrown inside this try would otherwise be swallowed by this
                    // catch as if JSON parsing had failed, and the status-code fallback would
                    // replace it.
                    if (e is APIError) throw e
                    // If parsing fails, continue with default error handling
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Default error handling based on status code
            throw when (response.code) {
                // The raw body, when present, becomes the message of TokenExpired.
                401 -> APIError.TokenExpired(responseData ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        // A successful status with no body cannot produce a result.
        if (responseData == null) {
            throw APIError.DecodingError()
        }

        // Use Gson directly with the TypeToken to avoid generics erasure
        return try {
            val gson = Gson()
            
            // Use the Type from our custom TypeToken
            val serverResponse: ServerResponse<EventVideoResponse> = 
                gson.fromJson(responseData, AddEventVideoResponseType().type)

            // A payload with an error object is treated as a failure even when the HTTP status
            // reports success.
            val error = serverResponse.error
            if (error != null) {
                throw APIError.ServerError(error.message ?: "Unknown server error")
            }

            // A missing data field also counts as a decoding failure, so the caller never gets a
            // null result.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The ServerError thrown above reaches the caller as itself; every other failure in
            // this block becomes DecodingError.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }.also {
            Log.d("APIService", "Video added successfully")
        }
    } catch (e: Exception) {
        Log.e("APIService", "Error adding video: ${e.message}", e)
        throw handleApiException(e)
    }
}
