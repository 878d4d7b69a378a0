/*
 * Fetches one notification's detail by id with the same steps as the event photo fetch. It builds
 * an authorized request, sends it through a client that adds UserAgentInterceptor, runs the
 * blocking call on Dispatchers.IO and reads the body once. Error bodies are checked first for an
 * "error" object whose code picks the APIError; otherwise the status code picks it. A successful
 * body must decode into a ServerResponse with non-null data. The outer catch only logs and
 * rethrows the exception unchanged, so callers receive the APIError subtypes themselves.
 */
package pl.ixrolor.data.network

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.json.JSONObject

import pl.ixrolor.data.model.NotificationDetail
import pl.ixrolor.data.model.ServerResponse

/**
 * Fetches notification details from the server
 */
internal suspend fun APIService.fetchNotificationDetails(id: String): NotificationDetail {
    return try {
        Log.d("APIService", "Fetching notification details for ID: $id")

        val url = "/notifications/$id"
        val request = createAuthorizedRequest(url)
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) { client.execute(request) }
        val body = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $body")

        if (!response.isSuccessful) {
            // Try to parse error
            try {
                if (body != null) {
                    val errorObj = JSONObject(body).optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        // USER_EXISTS and any unlisted code give ServerError with the server's
                        // message; only AUTH_INVALID_CREDENTIALS gives InvalidCredentials. Missing
                        // fields fall back to "Unknown error" and "UNKNOWN_ERROR".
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
                    // The APIErrors thrown just above land in this same catch. Without this
                    // rethrow they would be swallowed and replaced by the status-based error
                    // below.
                    throw e
                }
                // Otherwise log parsing error
                Log.e("APIService", "Error parsing error response: ${e.message}")
            }

            // Generic HTTP error handling
            when (response.code) {
                // Reached when the body is null, is not JSON, or has no error object. A 404 gives
                // InvalidResponse, and so does any other non-5xx status such as 418 through else.
                401 -> throw APIError.TokenExpired(body ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        if (body == null) {
            throw APIError.DecodingError()
        }

        // Parse failures inside end up as DecodingError through the catch below; the APIErrors
        // thrown here, such as ServerError for an error envelope, pass through as they are.
        val notificationDetail = try {
            val type = object : TypeToken<ServerResponse<NotificationDetail>>() {
            }.type
            val serverResponse = Gson().fromJson<ServerResponse<NotificationDetail>>(body, type)

            if (serverResponse.error != null) {
                val errorMsg = serverResponse.error.message ?: "Unknown server error"
                throw APIError.ServerError(errorMsg)
            }

            // A body like {"data":null} with no error gives DecodingError here. The catch passes
            // it through unchanged because it is an APIError.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
        Log.d("APIService", "Notification details fetched successfully")
        notificationDetail
    } catch (e: Exception) {
        Log.e("APIService", "Error fetching notification details: ${e.message}", e)
        throw e
    }
}
