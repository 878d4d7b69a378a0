/*
 * Asks the server to deactivate a push token with an authorized PUT to
 * "/notifications/register/deactivate", sending the token under the "token" key, and returns the
 * decoded RegisterPushTokenResponse. Failure statuses are checked first and mapped to an APIError,
 * taken from the body's "error" object or from the status code. Only after that is the body
 * decoded from a ServerResponse envelope. Unlike the event call, exceptions leave the method
 * unchanged after logging, without going through the service's exception handler.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.RegisterPushTokenResponse
import pl.ixrolor.data.model.ServerResponse

internal class DeactivatePushTokenCall(private val token: String, private val service: APIService) {
    suspend fun execute(): RegisterPushTokenResponse {
        try {
            Log.d("APIService", "Deactivating push token")
            val requestBody = mapOf("token" to token)
            val request = service.createAuthorizedRequest(
                endpoint = "/notifications/register/deactivate",
                method = "PUT",
                body = requestBody
            )

            val client = OkHttpClient.Builder()
                .addInterceptor(APIService.UserAgentInterceptor())
                .build()

            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }
            // The body is read once and kept, since both the error path and the decoding below
            // need the same text.
            val responseBody = response.body?.string()

            Log.d("APIService", "Response code: ${response.code}")
            Log.d("APIService", "Response body: $responseBody")

            if (!response.isSuccessful) {
                if (responseBody != null) {
                    // A parseable "error" object wins. A body that is not JSON is only logged and
                    // falls through to the status code mapping.
                    try {
                        val jsonObj = JSONObject(responseBody)
                        val errorObj = jsonObj.optJSONObject("error")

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
                        Log.e("APIService", "Error parsing error response: ${e.message}")
                    }
                }

                // For example, 401 without an error object yields TokenExpired with the raw body,
                // 500 to 599 yield ServerError, and every other status yields InvalidResponse.
                throw when {
                    response.code == 401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                    response.code == 404 -> APIError.InvalidResponse()
                    response.code in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                    else -> APIError.InvalidResponse()
                }
            }

            // A successful status with no body is a decoding failure, not an empty success.
            val body = responseBody ?: throw APIError.DecodingError()
            val responseData = try {
                val gson = Gson()
                val typeToken = DeactivatePushTokenTypeToken().type
                val serverResponse: ServerResponse<RegisterPushTokenResponse> =
                    gson.fromJson(body, typeToken)

                serverResponse.error?.let {
                    // When the server gives no message, a fixed text is used. The inner catch
                    // lets this through as it is.
                    throw APIError.ServerError(it.message ?: "Unknown server error")
                }

                // A missing data field with no error object also ends as DecodingError. Gson
                // failures such as malformed JSON are caught below and turned into the same error.
                serverResponse.data ?: throw APIError.DecodingError()
            } catch (e: Exception) {
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }

            Log.d("APIService", "Push token deactivated successfully")
            return responseData
        } catch (e: Exception) {
            Log.e("APIService", "Error deactivating push token: ${e.message}", e)
            // The exception is rethrown as it is, so callers see the APIError types from above
            // directly.
            throw e
        }
    }
}
