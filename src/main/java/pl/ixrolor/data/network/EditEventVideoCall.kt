/*
 * Sends a PUT with the new video details to one video of one event and returns the updated video
 * parsed from the server's envelope. The request is built by createAuthorizedRequest with the body
 * and run on the IO dispatcher by a new client that carries the user-agent interceptor. A failed
 * status becomes an APIError, taken from the body's "error" object when there is one and otherwise
 * from the status code. A successful body goes through Gson with EditEventVideoResponseType. All
 * exceptions are finally mapped by handleApiException.
 */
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

internal suspend fun APIService.editEventVideoCall(
    videoId: String,
    eventId: String,
    videoRequest: CreateEventVideoRequest
): EventVideoResponse {
    try {
        Log.d("APIService", "Updating video ID: $videoId for event ID: $eventId")

        val endpoint = "/events/$eventId/video/$videoId"

        // Create authorized request with PUT method
        val request = createAuthorizedRequest(endpoint, "PUT", videoRequest)

        // Create OkHttp client
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        // Execute the request
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // Read once because a response body can be consumed only once; the string serves the logs,
        // the error parsing and the decoding, and is null when there is no body.
        val responseString = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseString")

        if (!response.isSuccessful) {
            if (responseString != null) {
                try {
                    // Example: a 422 whose body is {"error":{"code":"X","message":"Bad title"}}
                    // throws ServerError("Bad title"), and only AUTH_INVALID_CREDENTIALS maps to
                    // InvalidCredentials. A non-JSON body throws here and is caught below.
                    val errorObj = JSONObject(responseString).optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")

                        when (errorObj.optString("code", "UNKNOWN_ERROR")) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    // Rethrowing keeps the APIError chosen from the body; any other exception
                    // means the body was not the expected JSON, so the status code decides
                    // instead.
                    if (e is APIError) {
                        throw e
                    }
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Fallback by status alone: 401 is TokenExpired carrying the body text or "Token
            // expired", 500–599 is ServerError naming the code, and everything else, 404 included,
            // is InvalidResponse.
            when (response.code) {
                401 -> throw APIError.TokenExpired(responseString ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        // A 2xx response without a body leaves nothing to decode into the updated video.
        if (responseString == null) {
            throw APIError.DecodingError()
        }

        // Any failure inside is turned into DecodingError, except the APIErrors thrown here, such
        // as the ServerError from an "error" field, which reach the caller as themselves.
        return try {
            val responseType = EditEventVideoResponseType().type
            // Passing an explicit Type lets Gson build the nested generic data field, which a
            // plain class argument cannot describe.
            val serverResponse = Gson().fromJson<ServerResponse<EventVideoResponse>>(responseString, responseType)

            // Check for server error
            serverResponse.error?.let {
                throw APIError.ServerError(it.message ?: "Unknown server error")
            }

            // A null data field with no error also counts as undecodable.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }.also {
            Log.d("APIService", "Video updated successfully")
        }
    } catch (e: Exception) {
        // handleApiException receives every failure, APIErrors included, and what it returns is
        // what the caller gets.
        Log.e("APIService", "Error updating video: ${e.message}", e)
        throw handleApiException(e)
    }
}
