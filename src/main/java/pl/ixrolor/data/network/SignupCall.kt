/*
 * Registers a new user by POSTing the SignupRequest to /auth/signup and returns the decoded
 * SignupResponse. The request comes from createAuthorizedRequest and runs on a new OkHttpClient
 * with the UserAgentInterceptor. The body is read once into a string and reused for logging, error
 * parsing and decoding. A non-2xx reply is mapped to an APIError from the server's error code when
 * one can be parsed, and otherwise from the status code. Any exception is logged and rethrown as
 * the result of handleApiException.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.SignupRequest
import pl.ixrolor.data.model.SignupResponse

/**
 * Rejestruje nowego użytkownika
 * @param request Dane rejestracyjne użytkownika
 * @return Odpowiedź z danymi rejestracji
 * @throws APIError w przypadku błędów sieci lub serwera
 */
@Throws(APIError::class)
suspend fun APIService.signupCall(request: SignupRequest): SignupResponse {
    try {
        Log.d("APIService", "Rejestracja użytkownika: ${request.email}")

        val httpRequest = createAuthorizedRequest("/auth/signup", "POST", request)

        // Utworzenie klienta HTTP
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        // The blocking execute() is moved to the IO dispatcher so the suspending caller's thread
        // is not held while waiting.
        val response = withContext(Dispatchers.IO) {
            client.newCall(httpRequest).execute()
        }

        val responseBody = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseBody")

        if (!response.isSuccessful) {
            // Spróbuj sparsować JSON, aby wyciągnąć message z error.message
            if (responseBody != null) {
                try {
                    val json = JSONObject(responseBody)
                    val error = json.optJSONObject("error")
                    if (error != null) {
                        val errorMessage = error.optString("message", "Unknown error")
                        val errorCode = error.optString("code", "UNKNOWN_ERROR")

                        // Rzuć APIError z message z serwera
                        when (errorCode) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(errorMessage)
                            "USER_EXISTS" -> throw APIError.ServerError(errorMessage)
                            else -> throw APIError.ServerError(errorMessage)
                        }
                    }
                } catch (e: Exception) {
                    // The APIError thrown inside this try is caught by it as well, so it is
                    // rethrown here. Only JSON parse errors are swallowed.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Reached when the body is null, is not JSON or has no error object. A 401 becomes
            // TokenExpired holding the raw body, and 404 or any other status outside 500..599
            // becomes InvalidResponse. For example, 503 becomes ServerError("Server error: 503").
            when (response.code) {
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        if (responseBody == null) {
            throw APIError.DecodingError()
        }

        val signupResponse = try {
            // The TypeToken subclass keeps the generic ServerResponse<SignupResponse> type, which
            // Gson cannot recover from a plain class literal because of type erasure.
            val serverResponse: ServerResponse<SignupResponse> = Gson().fromJson(
                responseBody,
                SignupServerResponseTypeToken().type
            )

            if (serverResponse.error != null) {
                throw APIError.ServerError(serverResponse.error.message ?: "Unknown server error")
            }

            serverResponse.data ?: throw APIError.DecodingError()

        } catch (e: Exception) {
            // Malformed JSON or any other Gson failure becomes DecodingError, while APIErrors from
            // above pass through unchanged.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Rejestracja zakończona sukcesem: ${request.email}")
        return signupResponse

    } catch (e: Exception) {
        Log.e("APIService", "Błąd podczas rejestracji: ${e.message}", e)
        throw handleApiException(e)
    }
}
