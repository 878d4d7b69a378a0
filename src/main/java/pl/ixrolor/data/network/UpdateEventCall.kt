/*
 * Sends a PUT to /events/{eventId} carrying the CreateEventRequest, runs the blocking call on the
 * IO dispatcher and turns the JSON reply into an UpdateEventResponse. On a non-2xx status, an
 * "error" object in the body decides the APIError first, and the status code decides it only when
 * no such object can be read. A 2xx reply must hold a ServerResponse with no error and non-null
 * data. Any exception caught by the outer handler is logged and passed to handleApiException, and
 * the result is thrown.
 */
package pl.ixrolor.data.network

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.json.JSONObject

import pl.ixrolor.data.model.CreateEventRequest
import pl.ixrolor.data.model.ServerResponse

import unnamed.UpdateEventResponse

suspend fun APIService.updateEventCall(eventId: String, request: CreateEventRequest): UpdateEventResponse {
        try {
            Log.d("APIService", "Updating event with ID: $eventId")
            
            val httpRequest = createAuthorizedRequest("/events/$eventId", "PUT", request)
            val client = OkHttpClient.Builder()
                .addInterceptor(APIService.UserAgentInterceptor())
                .build()
            
            // execute() blocks the thread, so it runs on Dispatchers.IO while the calling
            // coroutine suspends.
            val response = withContext(Dispatchers.IO) {
                client.newCall(httpRequest).execute()
            }
            
            // OkHttp lets a body be read only once, so the text is kept here for both logging and
            // parsing.
            val responseBody = response.body?.string()
            Log.d("APIService", "Response code: ${response.code}")
            Log.d("APIService", "Response body: $responseBody")
            
            if (!response.isSuccessful) {
                // Próba wyciągnięcia komunikatu o błędzie
                if (responseBody != null) {
                    // For example, {"error":{"code":"X","message":"Bad"}} throws
                    // ServerError("Bad"). Only the code AUTH_INVALID_CREDENTIALS maps to
                    // InvalidCredentials.
                    try {
                        val jsonObject = JSONObject(responseBody)
                        val error = jsonObject.optJSONObject("error")
                        if (error != null) {
                            val errorMessage = error.optString("message", "Unknown error")
                            val errorCode = error.optString("code", "UNKNOWN_ERROR")
                            
                            when (errorCode) {
                                "USER_EXISTS" -> throw APIError.ServerError(errorMessage)
                                "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(errorMessage)
                                else -> throw APIError.ServerError(errorMessage)
                            }
                        }
                    } catch (e: Exception) {
                        // The APIError thrown above lands in this same catch, so it is rethrown
                        // here. Only JSON parsing failures are logged and fall through to the
                        // status mapping.
                        if (e is APIError) throw e
                        Log.e("APIService", "Error parsing error response: ${e.message}")
                    }
                }
                
                // This is reached when the body is null, is not JSON or has no error object. A 401
                // passes the raw body as the message.
                when (response.code) {
                    401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                    404 -> throw APIError.InvalidResponse()
                    in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                    else -> throw APIError.InvalidResponse()
                }
            }

            // A successful status with no body cannot be decoded.
            if (responseBody == null) {
                throw APIError.DecodingError()
            }
            
            // Parsowanie odpowiedzi JSON
            try {
                val gson = Gson()
                // The anonymous subclass keeps the generic argument, so Gson builds data as
                // UpdateEventResponse.
                val type = object : TypeToken<ServerResponse<UpdateEventResponse>>() {}.type
                val serverResponse = gson.fromJson<ServerResponse<UpdateEventResponse>>(responseBody, type)
                
                // Even a 2xx reply can carry an error object, and that takes precedence over data.
                serverResponse.error?.let { error ->
                    throw APIError.ServerError(error.message ?: "Unknown server error")
                }
                
                val data = serverResponse.data ?: throw APIError.DecodingError()
                Log.d("APIService", "Event updated successfully")
                return data
            } catch (e: Exception) {
                // Gson failures become DecodingError, while APIError raised inside passes through
                // unchanged.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
        } catch (e: Exception) {
            Log.e("APIService", "Error updating event: ${e.message}", e)
            throw handleApiException(e)
        }
    }
