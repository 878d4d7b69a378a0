/*
 * Loads the participant list for one event from /events/{id}/participants using an authorized
 * request, executed on the IO dispatcher through a new OkHttp client with APIService's user-agent
 * interceptor. Failed responses are handled first: a JSON "error" object in the body picks the
 * APIError, and otherwise the HTTP status does. A successful body is deserialized with
 * ParticipantsResponseType into ServerResponse<List<EventParticipant>>, and its data is returned.
 * Every exception is finally passed to service.handleApiException, whose result is thrown.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.EventParticipant
import pl.ixrolor.data.model.ServerResponse

private const val TAG = "APIService"

internal class FetchEventParticipantsCall(private val eventId: String, private val service: APIService) {
    suspend operator fun invoke(): List<EventParticipant> {
        try {
            Log.d(TAG, "Fetching participants for event ID: $eventId")
            
            // Create request with authorization token
            val request = service.createAuthorizedRequest("/events/$eventId/participants")
            val client = OkHttpClient.Builder()
                .addInterceptor(APIService.UserAgentInterceptor())
                .build()
            
            // Make the request on background thread
            val response = withContext(Dispatchers.IO) {
                // The call blocks, so it runs on the IO dispatcher.
                client.newCall(request).execute()
            }
            
            // The body can be read only once, so it is stored for both the error path and the
            // success path.
            val responseBody = response.body?.string()
            
            Log.d(TAG, "Response code: ${response.code}")
            Log.d(TAG, "Response body: $responseBody")
            
            if (!response.isSuccessful) {
                // Handle error response
                if (responseBody != null) {
                    try {
                        // Non-JSON error bodies throw JSONException, which is logged below so the
                        // status-code fallback still runs.
                        val errorJson = JSONObject(responseBody)
                        val errorObj = errorJson.optJSONObject("error")
                        
                        if (errorObj != null) {
                            val message = errorObj.optString("message", "Unknown error")
                            val code = errorObj.optString("code", "UNKNOWN_ERROR")
                            
                            // Only AUTH_INVALID_CREDENTIALS maps to InvalidCredentials;
                            // USER_EXISTS and any other code become ServerError.
                            when (code) {
                                "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                                "USER_EXISTS" -> throw APIError.ServerError(message)
                                else -> throw APIError.ServerError(message)
                            }
                        }
                    } catch (e: Exception) {
                        // If this exception is from our throw statements above, rethrow it
                        if (e is APIError) throw e
                        // Otherwise log and continue
                        Log.e(TAG, "Error parsing error response: ${e.message}")
                    }
                }
                
                // If we get here, handle the error based on HTTP status code
                when (response.code) {
                    // For example, a 401 with the body "expired" yields TokenExpired("expired"),
                    // while a 401 without a body uses "Token expired".
                    401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                    404 -> throw APIError.InvalidResponse()
                    in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                    else -> throw APIError.InvalidResponse()
                }
            }
            
            // If successful but no response body
            if (responseBody == null) {
                // Comes after the failure block, so it applies only to a 2xx response that arrived
                // without a body.
                throw APIError.DecodingError() // No participant data
            }
            
            // Parse successful response
            try {
                val gson = Gson()
                // The subclass keeps the generic list type, which Gson needs to build
                // EventParticipant elements instead of untyped maps.
                val typeToken = ParticipantsResponseType().type
                val apiResponse = gson.fromJson<ServerResponse<List<EventParticipant>>>(responseBody, typeToken)
                
                if (apiResponse.error != null) {
                    // Handle API error
                    val errorMessage = apiResponse.error.message ?: "Unknown server error"
                    throw APIError.ServerError(errorMessage)
                }
                
                if (apiResponse.data == null) {
                    // Missing data is treated as a decoding failure, while an empty list passes
                    // and is returned as an empty result.
                    throw APIError.DecodingError() // No participant data
                }
                
                Log.d(TAG, "Fetched ${apiResponse.data.size} participants")
                return apiResponse.data
            } catch (e: Exception) {
                // The APIErrors thrown above keep their type, and Gson syntax or mapping failures
                // become DecodingError.
                if (e is APIError) throw e
                Log.e(TAG, "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching event participants: ${e.message}", e)
            // This outer catch also receives the APIErrors from the inner blocks, so all of them
            // are routed through handleApiException.
            throw service.handleApiException(e)
        }
    }
}
