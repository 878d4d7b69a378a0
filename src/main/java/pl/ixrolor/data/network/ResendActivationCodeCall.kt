/*
 * Asks the server to resend an account activation code for an email address, and returns the
 * decoded ResendActivationCodeResponse. The request is built by service.createAuthorizedRequest
 * with a POST body and runs on a new OkHttp client on the IO dispatcher. Error handling has three
 * layers: a JSON "error" object in a non-2xx reply, then the status code, then an error field or
 * null data in a 2xx body. Each failure becomes an APIError that handleApiException maps before it
 * is thrown.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.ResendActivationCodeRequest
import pl.ixrolor.data.model.ResendActivationCodeResponse
import pl.ixrolor.data.model.ServerResponse

internal suspend fun resendActivationCodeCall(email: String, service: APIService): ResendActivationCodeResponse {
    return try {
        Log.d("APIService", "Ponowne wysyłanie kodu aktywacyjnego dla: $email")
        // The email is wrapped in ResendActivationCodeRequest, which createAuthorizedRequest sends
        // as the POST body.
        val request = service.createAuthorizedRequest(
            "/auth/resend-activation-code",
            method = "POST",
            body = ResendActivationCodeRequest(email)
        )

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // The body is read once into a string, since an OkHttp body cannot be consumed twice, and
        // that string is used for both error parsing and decoding.
        val responseBody = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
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
                    // Rethrows the APIError built from the "error" object; only a body that is not
                    // valid JSON is logged and left to the status code mapping.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // For example, 500 gives ServerError("Server error: 500"), 401 gives TokenExpired with
            // the raw body, and 404 or any other code gives InvalidResponse.
            throw when (response.code) {
                401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        if (responseBody == null) {
            throw APIError.DecodingError()
        }

        try {
            val serverResponse = Gson().fromJson<ServerResponse<ResendActivationCodeResponse>>(
                responseBody,
                ResendActivationCodeServerResponseType().type
            )

            if (serverResponse.error != null) {
                // A 2xx reply that still carries an error object fails with its message, or with
                // "Unknown server error" when the message is null.
                throw APIError.ServerError(serverResponse.error.message ?: "Unknown server error")
            }

            // Missing data in an otherwise successful reply is reported as DecodingError; the
            // non-null data is the value this function returns.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The ServerError thrown above is rethrown as it is; any other problem in a 2xx body
            // reaches callers as DecodingError.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }.also {
            Log.d("APIService", "Kod aktywacyjny wysłany ponownie")
        }
    } catch (e: Exception) {
        Log.e("APIService", "Błąd podczas ponownego wysyłania kodu: ${e.message}", e)
        throw service.handleApiException(e)
    }
}
