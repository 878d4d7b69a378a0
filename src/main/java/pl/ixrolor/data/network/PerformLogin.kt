/*
 * Logs a user in through apiService.login, and a successful response becomes the token through
 * handleResponse. For a failed response, the account-not-active code or its message text in the
 * error body gives AccountNotActive; anything else gives InvalidCredentials. In the outer catch,
 * APIErrors pass through and every other exception is wrapped in NetworkError.
 */
package pl.ixrolor.data.network

import android.util.Log

import java.io.IOException

import org.json.JSONObject

import pl.ixrolor.data.model.AuthenticationToken
import pl.ixrolor.data.model.LoginRequest

internal suspend fun APIService.performLogin(email: String, password: String): AuthenticationToken {
    return try {
        Log.d("APIService", "Attempting login for: $email")
        val request = LoginRequest(email, password)
        val response = apiService.login(request)

        Log.d("APIService", "Login response code: ${response.code()}")

        if (response.isSuccessful) {
            Log.d("APIService", "Login response message: ${response.message()}")
            handleResponse(response)
        } else {
            val errorBody = response.errorBody()?.string()
            Log.e("APIService", "Login error body: $errorBody")

            // A non-JSON error body makes JSONObject throw, and that JSONException ends as
            // NetworkError in the catch below rather than InvalidCredentials.
            val json = errorBody?.let { JSONObject(it) }
            val errorObj = json?.optJSONObject("error")
            val message = errorObj?.optString("message") ?: "Unknown error"

            Log.d("APIService", "Login error message: $message")

            // Check for specific error codes
            if (errorBody?.contains("AUTH_ACCOUNT_NOT_ACTIVE") == true ||
                errorBody?.contains("Konto nie zostało aktywowane") == true
            ) {
                throw APIError.AccountNotActive()
            }

            throw APIError.InvalidCredentials(message)
        }
    } catch (e: Exception) {
        Log.e("APIService", "Login exception: ${e.message}", e)
        when (e) {
            is APIError.AccountNotActive -> throw e
            is IOException -> throw APIError.NetworkError(e)
            is APIError -> throw e
            else -> throw APIError.NetworkError(e)
        }
    }
}
