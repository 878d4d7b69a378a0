/*
 * Fetches one page of management notifications and returns the decoded
 * NotificationsManagementResponse or throws. It follows the same path as the other fetchers: an
 * authorized request, a new OkHttpClient with the user-agent interceptor run on the IO dispatcher,
 * error mapping by the JSON error code and HTTP status, and then Gson decoding of the
 * ServerResponse wrapper. Unlike fetchEventsData, the outer catch only logs and rethrows.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.NotificationsManagementResponse
import pl.ixrolor.data.model.ServerResponse

private const val TAG = "APIService"

internal suspend fun APIService.fetchNotificationsManagementData(page: Int, limit: Int): NotificationsManagementResponse {
    try {
        Log.d(TAG, "Fetching management notifications, page: $page, limit: $limit")
        
        // Page and limit go straight into the path, so page 1 and limit 10 give
        // /notifications/management?page=1&limit=10.
        val endpoint = "/notifications/management?page=$page&limit=$limit"
        
        // Użyj createAuthorizedRequest z relatywną ścieżką
        val request = createAuthorizedRequest(endpoint)
        
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()
        
        // Wykonaj zapytanie w wątku IO
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }
        // The body is consumed once here and reused for both the error parsing and the decoding
        // below.
        val responseBody = response.body?.string()
        
        // Dodaj debugowanie odpowiedzi
        Log.d(TAG, "Response code: ${response.code}")
        Log.d(TAG, "Response body: $responseBody")
        
        if (!response.isSuccessful) {
            responseBody?.let {
                try {
                    val jsonObject = JSONObject(it)
                    val error = jsonObject.optJSONObject("error")
                    if (error != null) {
                        val message = error.optString("message", "Unknown error")
                        val code = error.optString("code", "UNKNOWN_ERROR")
                        
                        when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    // Rethrows the APIError chosen from the error code; only JSON parsing failures
                    // are logged and fall through to the status mapping.
                    if (e is APIError) throw e
                    Log.e(TAG, "Error parsing error response: ${e.message}")
                }
            }
            
            when {
                // Status mapping applies only without a parsable error object: 401 becomes
                // TokenExpired with the raw body, 5xx becomes ServerError, and 404 and every other
                // code become InvalidResponse.
                response.code == 401 -> {
                    throw APIError.TokenExpired(responseBody ?: "Token expired")
                }
                response.code == 404 -> {
                    throw APIError.InvalidResponse()
                }
                response.code in 500..599 -> {
                    throw APIError.ServerError("Server error: ${response.code}")
                }
                else -> {
                    throw APIError.InvalidResponse()
                }
            }
        }
        
        if (responseBody == null) {
            throw APIError.DecodingError()
        }
        
        // Any parsing problem or missing "data" surfaces as DecodingError; a server "error" object
        // surfaces as ServerError.
        val result = try {
            // The TypeToken subclass keeps the nested generic type so Gson decodes the data field
            // as NotificationsManagementResponse.
            val type = object : TypeToken<ServerResponse<NotificationsManagementResponse>>() {}.type
            val serverResponse = Gson().fromJson<ServerResponse<NotificationsManagementResponse>>(responseBody, type)
            
            serverResponse.error?.let { error ->
                throw APIError.ServerError(error.message ?: "Unknown server error")
            }
            
            // A reply with neither an error object nor data ends as DecodingError.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e(TAG, "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
        // This line is reached only with a non-null result, so the count reflects what was
        // actually decoded.
        Log.d(TAG, "Fetched ${result.notifications.size} management notifications")
        return result
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching management notifications: ${e.message}", e)
        // The exception is rethrown unchanged after logging, so callers get the APIError or the
        // raw exception from the call itself.
        throw e
    }
}
