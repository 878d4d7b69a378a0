/*
 * Fetches one event's details with an authorized request to /events/{id}, sent on the IO
 * dispatcher through a new OkHttp client that carries APIService's user-agent interceptor. A
 * successful body is parsed with Gson into a ServerResponse wrapper. An error code in that
 * wrapper, or missing data, becomes an APIError. A failed response is first read as a JSON error
 * object, then mapped by HTTP status. Every exception, including these APIErrors, goes through
 * service.handleApiException, and whatever that returns is what the caller receives as the thrown
 * error.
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
import unnamed.EventDetailsResponse

private const val TAG = "APIService"

internal class FetchEventDetailsCall(private val eventId: String, private val service: APIService) {
    suspend operator fun invoke(): EventDetailsResponse {
        try {
            Log.d(TAG, "Fetching event details for ID: $eventId")
            
            // Create request with authorization token
            val request = service.createAuthorizedRequest("/events/$eventId")
            // A separate client is built on each invocation, so it shares no connection pool or
            // settings with other calls beyond the interceptor.
            val client = OkHttpClient.Builder()
                .addInterceptor(APIService.UserAgentInterceptor())
                .build()
            
            Log.d(TAG, "Sending request to: ${request.url}, method: ${request.method}")
            
            // Make the request on background thread
            val response = withContext(Dispatchers.IO) {
                // execute() blocks until the server answers, which is why it runs inside
                // withContext(Dispatchers.IO) and not on the caller's dispatcher.
                client.newCall(request).execute()
            }
            
            // OkHttp lets a body be read only once, so the text is kept here and reused by the
            // logging, success and error paths below.
            val responseBody = response.body?.string()
            
            Log.d(TAG, "Response code: ${response.code}")
            Log.d(TAG, "Response headers: ${response.headers}")
            Log.d(TAG, "Response body: $responseBody")
            
            if (response.isSuccessful) {
                if (responseBody == null) {
                    Log.e(TAG, "Response body is null")
                    // A 2xx response with no body cannot be decoded.
                    throw APIError.DecodingError()
                }
                
                try {
                    // Parse the response body with Gson
                    val gson = Gson()
                    
                    // Check if the EventDetailsResponse is actually a List
                    val typeToken = if (EventDetailsResponse::class.java == List::class.java) {
                        Log.d(TAG, "Parsing as list of Company objects")
                        // If it's a List, parse as a List
                        object : com.google.gson.reflect.TypeToken<ServerResponse<List<Company>>>() {}
                    } else {
                        Log.d(TAG, "Parsing as single object of type EventDetailsResponse")
                        // Otherwise parse as the expected type
                        object : com.google.gson.reflect.TypeToken<ServerResponse<EventDetailsResponse>>() {}
                    }
                    
                    // Both tokens are read as ServerResponse<Any> so that one variable holds the
                    // result of either branch.
                    val apiResponse = gson.fromJson<ServerResponse<Any>>(responseBody, typeToken.type)
                    
                    if (apiResponse.error != null) {
                        // Handle API error
                        val errorMessage = apiResponse.error.message
                        val errorCode = apiResponse.error.code
                        Log.e(TAG, "Error from API: $errorCode - $errorMessage")
                        
                        // Only AUTH_INVALID_CREDENTIALS gets its own error type; every other code,
                        // including a null one, becomes ServerError with the server's message.
                        when (errorCode) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(errorMessage)
                            else -> throw APIError.ServerError(errorMessage)
                        }
                    }
                    
                    if (apiResponse.data == null) {
                        Log.e(TAG, "Response data is null")
                        throw APIError.DecodingError()
                    }
                    
                    // Cast the data based on whether we expect a List or not
                    return if (apiResponse.data is List<*> && EventDetailsResponse::class.java == List::class.java) {
                        @Suppress("UNCHECKED_CAST")
                        val list = apiResponse.data as List<*>
                        Log.d(TAG, "Converting list data to expected type")
                        
                        // Manual conversion for List type
                        val companies = list.map { item ->
                            // Convert each item in the list to a Company object
                            gson.fromJson(gson.toJson(item), Company::class.java)
                        }
                        
                        // This is an unchecked cast but it should be safe at runtime
                        companies as EventDetailsResponse
                    } else {
                        // If the data does not fit the expected type, the ClassCastException is
                        // caught below and reported as DecodingError.
                        apiResponse.data as EventDetailsResponse
                    }
                } catch (e: Exception) {
                    // The errors thrown above are passed on unchanged, while parse and cast
                    // failures from Gson are reduced to DecodingError.
                    if (e is APIError) throw e
                    Log.e(TAG, "Error parsing response: ${e.message}", e)
                    throw APIError.DecodingError()
                }
            }
            
            // Handle unsuccessful response
            if (responseBody != null) {
                // Execution only reaches this point for non-2xx responses, because the success
                // branch always returns or throws.
                try {
                    // A body that is not JSON throws JSONException here, which is logged and then
                    // falls through to the status-code mapping.
                    val errorJson = JSONObject(responseBody)
                    val errorObj = errorJson.optJSONObject("error")
                    
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")
                        
                        // USER_EXISTS and unknown codes end in the same ServerError carrying the
                        // server message.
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
                // For example, a 401 whose body has no "error" object gives TokenExpired with the
                // raw body text, and a 401 with no body gives "Token expired".
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                // A 404 maps to the same InvalidResponse as any unlisted status outside 500 to
                // 599.
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching event details: ${e.message}", e)
            // The value returned by handleApiException is what gets thrown.
            throw service.handleApiException(e)
        }
    }
}
