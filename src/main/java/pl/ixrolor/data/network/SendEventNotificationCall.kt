/*
 * Posts a notification with a title, description and additional info to one event and returns the
 * server's decoded reply, running on the IO dispatcher. The fields are copied into a map, sent as
 * the body of an authorized POST through a new OkHttp client, and the reply is read once into a
 * string. Error handling matches the participant search: a failed status maps to an APIError, a
 * success is unwrapped from the Gson envelope, and every exception goes through
 * handleApiException.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.ui.notification.SendNotificationRequest
import pl.ixrolor.ui.notification.SendNotificationResponse

suspend fun APIService.sendEventNotificationCall(eventId: String, request: SendNotificationRequest): SendNotificationResponse = withContext(Dispatchers.IO) {
    try {
        Log.d("APIService", "Sending notification for event ID: $eventId")

        // Keys are the names the server expects, so additionalInfo is sent as additional_info;
        // renaming a key changes what the server receives.
        val requestData = mapOf(
            "title" to request.title,
            "description" to request.description,
            "additional_info" to request.additionalInfo
        )

        val httpRequest = createAuthorizedRequest(
            "/notifications/event/$eventId",
            "POST",
            requestData
        )

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(httpRequest).execute()
        }

        // Read once here because the body stream cannot be consumed a second time by the branches
        // below.
        val responseBody = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseBody")

        if (!response.isSuccessful) {
            responseBody?.let { body ->
                try {
                    val errorObj = JSONObject(body).optJSONObject("error")
                    if (errorObj != null) {
                        val errorMessage = errorObj.optString("message", "Unknown error")
                        val errorCode = errorObj.optString("code", "UNKNOWN_ERROR")

                        // Only AUTH_INVALID_CREDENTIALS yields InvalidCredentials; any other code,
                        // including a missing one that defaults to UNKNOWN_ERROR, yields
                        // ServerError with the server's message.
                        throw when (errorCode) {
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(errorMessage)
                            "USER_EXISTS" -> APIError.ServerError(errorMessage)
                            else -> APIError.ServerError(errorMessage)
                        }
                    }
                } catch (e: Exception) {
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // For example, a 404 with no error object gives InvalidResponse, and a 500 gives
            // ServerError("Server error: 500").
            throw when (response.code) {
                401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        responseBody?.let { body ->
            try {
                val serverResponse = Gson().fromJson<ServerResponse<SendNotificationResponse>>(
                    body,
                    SendEventNotificationResponseType().type
                )

                // A successful status can still carry an error object in the envelope, which is
                // turned into ServerError.
                if (serverResponse.error != null) {
                    val errorMsg = serverResponse.error.message ?: "Unknown server error"
                    throw APIError.ServerError(errorMsg)
                }

                // A missing data field is treated as a decoding failure rather than returned as
                // null.
                val notificationResponse = serverResponse.data ?: throw APIError.DecodingError()
                Log.d("APIService", "Notification sent successfully")
                return@withContext notificationResponse

            } catch (e: Exception) {
                // The ServerError above is rethrown as it is; any other exception here becomes
                // DecodingError.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
        }

        // Reached only for a successful response with no body.
        throw APIError.DecodingError()

    } catch (e: Exception) {
        Log.e("APIService", "Error sending notification: ${e.message}", e)
        throw handleApiException(e)
    }
}
