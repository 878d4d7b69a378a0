/*
 * Clears an event's banner on the server and returns the decoded EventVideoResponse. It builds an
 * authorized PUT with createAuthorizedRequest, runs it on a fresh OkHttpClient on the IO
 * dispatcher, and reads the body once as text. A success status is parsed with Gson into a
 * ServerResponse envelope: an error inside the envelope becomes an APIError before the data is
 * used. A failed status is first searched for a JSON error object and otherwise mapped by status
 * code, and all failures leave through handleApiException.
 */
package pl.ixrolor.data.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ServerResponse

internal suspend fun APIService.deleteEventBannerCall(eventId: String): EventVideoResponse {
    return try {
        android.util.Log.d("APIService", "Deleting event banner for ID: $eventId")

        // The banner is cleared by a PUT on the banner resource that sets imageId to the fixed
        // string "-1", not by a DELETE request.
        val parameters = mapOf("imageId" to "-1")
        val request = createAuthorizedRequest("/events/$eventId/banner", "PUT", parameters)

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        android.util.Log.d("APIService", "Sending request to: ${request.url}, method: ${request.method}")

        // execute() blocks until the reply arrives, so it runs on the IO dispatcher and the
        // caller's thread stays free.
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // An OkHttp body can be consumed only once, so it is read here a single time and reused
        // for logging, parsing and error messages.
        val responseData = response.body?.string()

        android.util.Log.d("APIService", "Response code: ${response.code}")
        android.util.Log.d("APIService", "Response headers: ${response.headers}")
        android.util.Log.d("APIService", "Response body: $responseData")

        if (response.isSuccessful) {
            val gson = Gson()
            if (responseData == null) {
                android.util.Log.e("APIService", "Response body is null")
                throw APIError.DecodingError()
            }
            val result = try {
                val type = if (EventVideoResponse::class.java == List::class.java) {
                    android.util.Log.d("APIService", "Parsing as list of Company objects")
                    object : TypeToken<ServerResponse<List<Company>>>() {}.type
                } else {
                    android.util.Log.d("APIService", "Parsing as single object of type EventVideoResponse")
                    object : TypeToken<ServerResponse<EventVideoResponse>>() {}.type
                }

                // The error field is checked before the data field, so a reply that carries both
                // is treated as an error.
                val serverResponse = gson.fromJson<ServerResponse<Any>>(responseData, type)

                // Handle error part
                if (serverResponse.error != null) {
                    android.util.Log.e("APIService", "Error from API: ${serverResponse.error.code} - ${serverResponse.error.message}")
                    // Only the code AUTH_INVALID_CREDENTIALS becomes InvalidCredentials; any other
                    // code, including one that is not a String, becomes ServerError.
                    throw when (val code = serverResponse.error?.code) {
                        is String -> when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(serverResponse.error.message)
                            else -> APIError.ServerError(serverResponse.error.message)
                        }
                        else -> APIError.ServerError(serverResponse.error.message)
                    }
                }

                // Handle data part
                if (serverResponse.data == null) {
                    android.util.Log.e("APIService", "Response data is null")
                    throw APIError.DecodingError()
                }

                if (serverResponse.data is List<*> && EventVideoResponse::class.java == List::class.java) {
                    android.util.Log.d("APIService", "Converting list data to expected type")
                    @Suppress("UNCHECKED_CAST")
                    val dataAsListOfCompany = serverResponse.data.map { item ->
                        gson.fromJson(gson.toJson(item), Company::class.java)
                    }
                    dataAsListOfCompany as EventVideoResponse
                } else {
                    serverResponse.data as EventVideoResponse
                }
            } catch (e: Exception) {
                // APIErrors raised inside the block keep their type; anything else, such as
                // malformed JSON, is logged and replaced by DecodingError.
                if (e is APIError) throw e
                android.util.Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
            android.util.Log.d("APIService", "Event banner deleted successfully")
            return result
        } else {
            if (responseData != null) {
                try {
                    // JSONObject throws on a body that is not a JSON object, such as an HTML page;
                    // that is caught below and logged, and control falls through to the
                    // status-code mapping.
                    val json = JSONObject(responseData)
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

            // Example: a 401 gives TokenExpired carrying the raw body, or "Token expired" when the
            // body is null; a 503 gives ServerError("Server error: 503"); 404 and all other codes
            // give InvalidResponse.
            throw when (response.code) {
                401 -> APIError.TokenExpired(responseData ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }
    } catch (e: Exception) {
        android.util.Log.e("APIService", "Error deleting event banner: ${e.message}", e)
        // Every exception from above, including the APIErrors thrown on purpose, is logged and
        // passed to handleApiException, and its result is thrown.
        throw handleApiException(e)
    }
}
