/*
 * Sends an email address and activation code to the verify-account endpoint and returns the
 * decoded VerifyAccountResponse. On a non-successful status, it first tries to build an APIError
 * from the code and message in the body's JSON error object. If that object is absent or
 * unparsable, it falls back to an error chosen by HTTP status. A successful body is decoded with
 * Gson as a ServerResponse envelope, and every exception reaching the outer catch is logged and
 * rethrown through handleApiException.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.VerifyAccountRequest
import pl.ixrolor.data.model.VerifyAccountResponse

internal suspend fun APIService.verifyAccountCall(email: String, activationCode: String): VerifyAccountResponse =
    withContext(Dispatchers.IO) {
    try {


        Log.d("APIService", "Weryfikacja konta dla: $email")

        val requestData = VerifyAccountRequest(email, activationCode)
        val request = createAuthorizedRequest("/auth/verify-account", "POST", requestData)

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            okHttpClient.newCall(request).execute()
        }

        // The body can be read only once, so this single string feeds the logging, the error
        // mapping and the success parsing.
        val jsonResponse = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $jsonResponse")

        // Sprawdzenie kodów HTTP
        if (!response.isSuccessful) {
            // Próba wyciągnięcia błędu z JSON

            jsonResponse?.let { jsonString ->
                try {
                    val jsonObject = JSONObject(jsonString)
                    val errorObject = jsonObject.optJSONObject("error")

                    if (errorObject != null) {

                        // The fallbacks apply when the error object lacks the key, so an object
                        // without "code" ends in the else branch.
                        val errorMessage = errorObject.optString("message", "Unknown error")
                        val errorCode = errorObject.optString("code", "UNKNOWN_ERROR")

                        // Mapowanie konkretnych kodów błędów
                        when (errorCode) {
                            "USER_EXISTS" -> {
                                throw APIError.ServerError(errorMessage)
                            }
                            "AUTH_INVALID_CREDENTIALS" -> {
                                throw APIError.InvalidCredentials(errorMessage)
                            }
                            else -> {
                                throw APIError.ServerError(errorMessage)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A JSONException from malformed text is only logged here, so control falls
                    // through to the status-based mapping below.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Fallback - użyj standardowej obsługi błędów
            throw when (response.code) {
                401 -> APIError.TokenExpired(jsonResponse ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        // A successful status with no body cannot be decoded.
        if (jsonResponse == null) {
            throw APIError.DecodingError()
        }

        // Parsowanie odpowiedzi serwera (sukces)
        val verifyResponse = try {
            val gson = Gson()
            val type = object : TypeToken<ServerResponse<VerifyAccountResponse>>() {}.type
            val serverResponse: ServerResponse<VerifyAccountResponse> = gson.fromJson(jsonResponse, type)

            // Sprawdzenie czy serwer zwrócił błąd
            serverResponse.error?.let {
                val message = it.message
                // An error entry without a message still aborts, with a generic text.
                throw APIError.ServerError(message?: "Unknown server error")
            }

            // Zwracanie danych
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The ServerError thrown above is rethrown as it is; any parse failure ends up as
            // DecodingError here.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Weryfikacja konta zakończona sukcesem")
        verifyResponse

    } catch (e: Exception) {
        Log.e("APIService", "Błąd podczas weryfikacji konta: ${e.message}", e)
        // The mapped APIError values from the branches above are also passed through
        // handleApiException here.
        throw handleApiException(e)
    }
}
