/*
 * Sends an authorized DELETE that removes one participant from an event, and returns true once the
 * server confirms it. The request comes from service.createAuthorizedRequest and runs on a new
 * OkHttp client with the user agent interceptor. A non-2xx reply becomes an APIError, taken first
 * from the JSON "error" object and otherwise from the status code. A 2xx body is decoded with Gson
 * into a ServerResponse, and an error field or null data in it also fails the call. Every
 * exception passes through service.handleApiException, and the result is thrown, so the function
 * either returns true or throws.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.ServerResponse
import unnamed.UpdateEventResponse

internal suspend fun removeParticipantCall(eventId: String, service: APIService, participantId: String): Boolean {
    return try {
        Log.d("APIService", "Removing participant from event ID: $eventId")
        val request = service.createAuthorizedRequest(
            "/events/$eventId/participants/$participantId",
            method = "DELETE"
        )

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        Log.d("APIService", "Sending request to: ${request.url}, method: ${request.method}")
        // execute() blocks until the server answers, so it runs on Dispatchers.IO rather than on
        // the calling coroutine's thread.
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // The body is read into a string once and reused for logging, error parsing and decoding,
        // because an OkHttp body can be consumed only once.
        val responseBody = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response headers: ${response.headers}")
        Log.d("APIService", "Response body: $responseBody")

        if (!response.isSuccessful) {
            if (responseBody != null) {
                try {
                    val jsonObject = JSONObject(responseBody)
                    val errorObj = jsonObject.optJSONObject("error")
                    if (errorObj != null) {
                        throw when {
                            errorObj.optString("code", "UNKNOWN_ERROR") == "USER_EXISTS" -> APIError.ServerError(errorObj.optString("message", "Unknown error"))
                            errorObj.optString("code", "UNKNOWN_ERROR") == "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(errorObj.optString("message", "Unknown error"))
                            else -> APIError.ServerError(errorObj.optString("message", "Unknown error"))
                        }
                    }
                } catch (e: Exception) {
                    // The APIError thrown a few lines above is raised inside this try, so it must
                    // be rethrown here; only JSON parse failures are logged and fall through to
                    // the status code mapping.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Reached when the body has no usable "error" object. For example, 503 gives
            // ServerError("Server error: 503"), 401 gives TokenExpired carrying the raw body, and
            // 404 or any other code gives InvalidResponse.
            throw when (response.code) {
                401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        if (responseBody == null) {
            Log.e("APIService", "Response body is null")
            throw APIError.DecodingError()
        }
        val gson = Gson()

        try {
            val serverResponse = when {
                // The branch is picked by comparing the class of UpdateEventResponse with List's
                // class. When they differ, the else branch decodes with
                // RemoveParticipantResponseType.
                UpdateEventResponse::class.java == List::class.java -> {
                    val type = CompanyListServerResponseType().type
                    Log.d("APIService", "Parsing as list of Company objects")
                    gson.fromJson<ServerResponse<Any>>(responseBody, type)
                }

                else -> {
                    val type = RemoveParticipantResponseType().type
                    Log.d("APIService", "Parsing as single object of type UpdateEventResponse")
                    gson.fromJson<ServerResponse<UpdateEventResponse>>(responseBody, type)
                }
            }

            // An error object inside a 2xx body still fails the call. AUTH_INVALID_CREDENTIALS
            // becomes InvalidCredentials, and every other code becomes ServerError with the
            // server's message.
            if (serverResponse.error != null) {
                Log.e("APIService", "Error from API: ${serverResponse.error.code} - ${serverResponse.error.message}")
                when (serverResponse.error.code) {
                    "USER_EXISTS" -> throw APIError.ServerError(serverResponse.error.message)
                    "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(serverResponse.error.message)
                    "AUTH_INVALID_DATA" -> throw APIError.ServerError(serverResponse.error.message)
                    else -> throw APIError.ServerError(serverResponse.error.message)
                }
            }

            val data = serverResponse.data
            if (data == null) {
                Log.e("APIService", "Response data is null")
                throw APIError.DecodingError()
            }

            // List payloads are re-parsed item by item as Company objects
            @Suppress("UNCHECKED_CAST")
            if (data is List<*> && UpdateEventResponse::class.java == List::class.java) {
                Log.d("APIService", "Converting list data to expected type")
                (data.map { gson.fromJson(gson.toJson(it), Company::class.java) }) as UpdateEventResponse
            } else {
                // If Gson produced some other type, this cast throws ClassCastException, and the
                // catch below turns it into DecodingError.
                data as UpdateEventResponse
            }
        } catch (e: Exception) {
            // Any APIError thrown inside this try, including server error codes, is rethrown as it
            // is; only other failures are replaced here by DecodingError.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Participant removed successfully")
        true
    } catch (e: Exception) {
        Log.e("APIService", "Error removing participant: ${e.message}", e)
        // Callers receive whatever handleApiException maps the exception to, including the
        // APIErrors thrown above. No path in this function returns false.
        throw service.handleApiException(e)
    }
}
