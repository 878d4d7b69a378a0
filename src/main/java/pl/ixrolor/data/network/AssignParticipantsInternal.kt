/*
 * Sends the given user IDs to an event's participants endpoint and returns the decoded
 * AssignParticipantsResponse, or throws an APIError. The request comes from
 * createAuthorizedRequest and runs on a new OkHttp client that has only the user-agent
 * interceptor. A failed reply is mapped from its JSON error object first and from its status code
 * second. A successful reply is read as a ServerResponse envelope, and its data field is the
 * result. Every exception passes through handleApiException before it leaves.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.AssignParticipantsResponse
import pl.ixrolor.data.model.ServerResponse

// Metoda do przypisywania uczestników do wydarzenia
internal suspend fun APIService.assignParticipantsInternal(eventId: String, participantIds: List<String>): AssignParticipantsResponse {
    try {
        Log.d("APIService", "Assigning participants to event ID: $eventId")
        
        // The IDs go under the user_ids key; nothing here checks for an empty or duplicate list.
        val requestData = mapOf("user_ids" to participantIds)
        
        val request = createAuthorizedRequest(
            endpoint = "/events/$eventId/participants",
            method = "POST",
            body = requestData
        )
        
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()
        
        // execute() blocks, so it runs on Dispatchers.IO rather than on the caller's dispatcher.
        val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }

        // The body is read once, before the status check, so both branches use this same string;
        // it is null when there is no body.
        val responseBody = response.body?.string()
        
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseBody")
        
        if (!response.isSuccessful) {
            // A server error code wins over the bare status, e.g. a 400 with code
            // AUTH_INVALID_CREDENTIALS becomes InvalidCredentials.
            try {
                if (responseBody != null) {
                    val jsonObject = JSONObject(responseBody)
                    val errorObj = jsonObject.optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")
                        when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                }
            } catch (e: Exception) {
                // This catch also receives the APIErrors thrown just above, so they are rethrown;
                // only JSON parse failures are dropped, letting the status mapping run.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing error response: ${e.message}")
            }
            // Reached when the body is absent, is not JSON or has no error object. A 401 gives
            // TokenExpired with the raw body, 500 to 599 gives ServerError (503 gives "Server
            // error: 503"), and any other code gives InvalidResponse.
            when (response.code) {
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }
        
        if (responseBody == null) {
            throw APIError.DecodingError()
        }
        
        val result = try {
            val gson = Gson()
            // Gson needs the full ServerResponse<AssignParticipantsResponse> type, because a class
            // literal alone would lose the data field's type argument.
            val type = AssignParticipantsResponseType().type
            val serverResponse = gson.fromJson<ServerResponse<AssignParticipantsResponse>>(responseBody, type)
            // An error object still fails the call even on a 2xx reply, and a null data field with
            // no error counts as a decoding failure.
            if (serverResponse.error != null) {
                throw APIError.ServerError(serverResponse.error.message ?: "Unknown server error")
            }
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The APIErrors thrown in this block keep their type, while Gson failures such as
            // malformed JSON become DecodingError.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Participants assigned successfully ${result.success}")
        return result
        
    } catch (e: Exception) {
        Log.e("APIService", "Error assigning participants: ${e.message}", e)
        throw handleApiException(e)
    }
}
