/*
 * Registers a device push token and an optional app version with the backend, and returns the
 * decoded registration result. The service builds an authorized POST, which is sent on a fresh
 * OkHttp client on the IO dispatcher. Error replies are mapped first from the body's error code,
 * then from the HTTP status. Success bodies are decoded as a ServerResponse envelope through a
 * Gson type token. Any exception is logged before it is rethrown unchanged.
 */
package pl.ixrolor.data.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import pl.ixrolor.data.model.RegisterPushTokenRequest
import pl.ixrolor.data.model.RegisterPushTokenResponse
import pl.ixrolor.data.model.ServerResponse

/**
 * Rejestruje token push na backendzie
 */
    internal suspend fun registerPushTokenCall(
        token: String,
        appVersion: String?,
        service: APIService
    ): RegisterPushTokenResponse {
        return try {
            android.util.Log.d("APIService", "Registering push token")
            
            val pushRequest = RegisterPushTokenRequest(
                token = token,
                appVersion = appVersion
            )
            
            val request = service.createAuthorizedRequest(
                endpoint = "/notifications/register",
                method = "POST",
                body = pushRequest
            )
            
            // A new client is built on each call, with OkHttp defaults plus only the User-Agent
            // interceptor.
            val client = OkHttpClient.Builder()
                .addInterceptor(APIService.UserAgentInterceptor())
                .build()
            
            val response = withContext(Dispatchers.IO) {
                executeResponseRequest(client, request)
            }
            
            // The body can be read only once, so it is kept as a string for logging, error parsing
            // and decoding.
            val responseBody = response.body?.string()
            android.util.Log.d("APIService", "Response code: ${response.code}")
            android.util.Log.d("APIService", "Response body: $responseBody")
            
            if (!response.isSuccessful) {
                // Try to parse error from response body
                if (responseBody != null) {
                    try {
                        val jsonObject = org.json.JSONObject(responseBody)
                        val errorObject = jsonObject.optJSONObject("error")
                        if (errorObject != null) {
                            val errorMessage = errorObject.optString("message", "Unknown error")
                            val errorCode = errorObject.optString("code", "UNKNOWN_ERROR")

                            // Only AUTH_INVALID_CREDENTIALS becomes InvalidCredentials;
                            // USER_EXISTS and any other code both become ServerError.
                            when (errorCode) {
                                "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(errorMessage)
                                "USER_EXISTS" -> throw APIError.ServerError(errorMessage)
                                else -> throw APIError.ServerError(errorMessage)
                            }
                        }
                    } catch (e: Exception) {
                        // An APIError thrown just above must escape this catch; only JSON parse
                        // failures fall through to the status-code mapping.
                        if (e is APIError) throw e
                        // If parsing fails, continue with generic error handling
                        android.util.Log.e("APIService", "Error parsing error response: ${e.message}")
                    }
                }
                
                // This is reached when the body is absent, is not JSON or has no error object. For
                // example, 503 gives ServerError "Server error: 503", and 403 gives
                // InvalidResponse.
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
            
            val serverResponse = try {
                val gson = com.google.gson.Gson()
                // Use a type token for the generic ServerResponse
                val type = RegisterPushTokenResponseType().type
                val typedResponse = gson.fromJson<ServerResponse<RegisterPushTokenResponse>>(responseBody, type)
                
                // An envelope that carries an error counts as a failure even with a 2xx status.
                if (typedResponse.error != null) {
                    throw APIError.ServerError(typedResponse.error.message ?: "Unknown server error")
                }

                // A missing data field is also reported as a decoding failure.
                typedResponse.data ?: throw APIError.DecodingError()
            } catch (e: Exception) {
                // The APIErrors raised above are kept, while Gson and other parse failures are
                // logged and reported as DecodingError.
                if (e is APIError) throw e
                android.util.Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
            
            android.util.Log.d("APIService", "Push token registered successfully")
            serverResponse
        } catch (e: Exception) {
            // Every failure is logged here, including ones already logged above, and rethrown
            // unchanged.
            android.util.Log.e("APIService", "Error registering push token: ${e.message}", e)
            throw e
        }
    }
