/*
 * Removes one photo from an event with an authorized DELETE request and returns the server's
 * ResponseMessage. It follows the same steps as the banner call: a new client with the user-agent
 * interceptor, a blocking call on the IO dispatcher and a single read of the body. Failed statuses
 * are mapped to APIErrors first, and only then is the success envelope parsed with Gson, using
 * DeleteEventPhotoResponseType.
 */
package pl.ixrolor.data.network

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.ServerResponse
import unnamed.ResponseMessage

internal suspend fun APIService.deleteEventPhotoCall(
    photoId: String,
    eventId: String
): ResponseMessage {
    try {
        android.util.Log.d("APIService", "Deleting photo ID: $photoId from event ID: $eventId")
        
        // Prepare the request
        val request = createAuthorizedRequest("/events/$eventId/images/$photoId", "DELETE")
        
        // Create client
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()
        
        // Make the request
        val response = withContext(Dispatchers.IO) {
            // This blocks the IO thread until the server answers or the connection fails.
            client.newCall(request).execute()
        }
        
        // Process the response
        val responseBody = response.body?.string()
        android.util.Log.d("APIService", "Response code: ${response.code}")
        android.util.Log.d("APIService", "Response body: $responseBody")
        
        // Handle non-successful response
        if (!response.isSuccessful) {
            // Try to parse error from response body
            if (responseBody != null) {
                try {
                    // A body that is not a JSON object throws here, and the catch below logs it so
                    // the status-code mapping still runs.
                    val json = JSONObject(responseBody)
                    val errorObj = json.optJSONObject("error")
                    
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")
                        
                        throw when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(message)
                            else -> APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    if (e is APIError) throw e
                    android.util.Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }
            
            // Generic errors based on status code
            throw when(response.code) {
                // Example: a 401 with a null body gives TokenExpired("Token expired"), and a 502
                // gives ServerError("Server error: 502").
                401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }
        
        // Parse successful response
        if (responseBody == null) {
            // A success status with no body at all counts as a decoding failure.
            throw APIError.DecodingError()
        }
        
        // Any exception here ends as DecodingError, except the APIErrors thrown inside, such as
        // the ServerError for an embedded error, which pass through as they are.
        val data = try {
            val gson = Gson()
            // The TypeToken subclass keeps the generic argument, so Gson builds a ResponseMessage
            // rather than a plain map.
            val type = DeleteEventPhotoResponseType().type
            val serverResponse = gson.fromJson<ServerResponse<ResponseMessage>>(responseBody, type)
            
            // Handle error within response
            if (serverResponse.error != null) {
                // Unlike the failure path, the error code is ignored here, so even
                // AUTH_INVALID_CREDENTIALS inside a success reply becomes ServerError.
                throw APIError.ServerError(serverResponse.error.message ?: "Unknown server error")
            }
            
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            android.util.Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
        android.util.Log.d("APIService", "Photo deleted successfully")
        return data
    } catch (e: Exception) {
        android.util.Log.e("APIService", "Error deleting photo: ${e.message}", e)
        // Every failure, including the APIErrors thrown above, is logged and passed to
        // handleApiException, and its result is thrown.
        throw handleApiException(e)
    }
}
