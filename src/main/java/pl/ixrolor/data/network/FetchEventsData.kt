/*
 * Fetches one page of events from the authorized /events endpoint and returns EventData or throws
 * an APIError. It builds the query, gets the request from createAuthorizedRequest, and runs it on
 * the IO dispatcher with a fresh OkHttpClient that carries the user-agent interceptor. The body is
 * read once, then either mapped to an error or decoded from a Gson ServerResponse wrapper, and
 * every exception leaves through handleApiException.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.EventData
import pl.ixrolor.data.model.EventStatus
import pl.ixrolor.data.model.ServerResponse

private const val TAG = "APIService"

internal suspend fun APIService.fetchEventsData(page: Int, limit: Int, sort: String, status: EventStatus?): EventData {
    try {
        // Budowanie parametrów zapytania
        val queryParams = mutableListOf<String>()
        queryParams.add("page=$page")
        queryParams.add("limit=$limit")
        queryParams.add("sort=$sort")
        
        // Dodaj status jeśli podany
        if (status != null) {
            // The status is sent as the lowercased enum constant name; with a null status no
            // status parameter is added.
            queryParams.add("status=${status.name.lowercase()}")
        }
        
        // Parameters are joined in fixed order as written, so page 2, limit 20 and sort "date"
        // give page=2&limit=20&sort=date.
        val queryString = queryParams.joinToString("&")
        Log.d(TAG, "Events query: $queryString")
        
        // Tworzenie zapytania
        val request = createAuthorizedRequest("/events?$queryString")
        
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()
        
        // Wykonaj zapytanie w wątku IO
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }
        // A response body can be read only once, so it is kept here as a string and shared by the
        // error path and the decoding path; a missing body gives null.
        val responseBody = response.body?.string()
        Log.d(TAG, "Response code: ${response.code}")
        Log.d(TAG, "Response body: $responseBody")
        
        if (!response.isSuccessful) {
            // Próba wyciągnięcia błędu z JSON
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
                    // Rethrows the APIError from the when above, so this catch only swallows JSON
                    // parsing failures, which then fall through to the status-code mapping.
                    if (e is APIError) throw e
                    Log.e(TAG, "Error parsing error response: ${e.message}")
                }
            }
            
            when {
                // This mapping is reached only when the body has no parsable error object; for
                // example, a 503 with an HTML body becomes ServerError("Server error: 503").
                response.code == 401 -> {
                    // Token expired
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
        
        // Próba parsowania jako ServerResponse<EventData>
        try {
            // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson can
            // build EventData inside the wrapper.
            val type = object : TypeToken<ServerResponse<EventData>>() {}.type
            val serverResponse = Gson().fromJson<ServerResponse<EventData>>(responseBody, type)
            
            // An error object takes precedence over any data in the same reply.
            serverResponse.error?.let { error ->
                throw APIError.ServerError(error.message ?: "Unknown server error")
            }
            
            return serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The ServerError thrown above is rethrown as it is; any other failure here ends up
            // reported as DecodingError.
            if (e is APIError) throw e
            Log.e(TAG, "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error fetching events: ${e.message}", e)
        // Whatever handleApiException returns is thrown, and that includes the APIErrors raised
        // above.
        throw handleApiException(e)
    }
}
