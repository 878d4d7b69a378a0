package pl.ixrolor.data.network

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import unnamed.TokenManager

// Metoda do zmiany hasła użytkownika
internal suspend fun APIService.changePasswordInternal(currentPassword: String, newPassword: String) =
    try {
        // Pobieramy token dostępu z TokenManager
        val token = TokenManager.shared.getValidAccessToken()
        
        val request = mapOf(
            "currentPassword" to currentPassword,
            "newPassword" to newPassword
        )

        val response = apiService.changePassword(
            "Bearer $token",
            request
        )
        // The fields "currentPassword" and "newPassword" use camelCase, unlike the snake_case
        // "user_ids" in the participants request.
        handleResponse(response)
    } catch (e: Exception) {
        // IOException and any other non-API exception both become NetworkError; only APIError and
        // the caller's cancellation are rethrown unchanged.
        if (e is IOException) {
            throw APIError.NetworkError(e)
        } else if (e is APIError || e is CancellationException) {
            throw e
        } else {
            throw APIError.NetworkError(e)
        }
    }
