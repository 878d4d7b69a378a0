/*
 * Sends the refresh token to the API as a one-entry map and unwraps the reply through
 * handleResponse. On failure, an APIError passes through unchanged, while an IOException or any
 * other exception becomes APIError.NetworkError.
 */
package pl.ixrolor.data.network

import java.io.IOException

import pl.ixrolor.data.model.RefreshTokenResponse

internal suspend fun refreshTokenCall(refreshToken: String, service: APIService): RefreshTokenResponse {
    try {
        val request = mapOf("refreshToken" to refreshToken)
        val response = service.apiService.refreshToken(request)
        return service.handleResponse(response)
    } catch (error: Exception) {
        if (error is IOException) {
            throw APIError.NetworkError(error)
        }
        if (error is APIError) {
            throw error
        }
        throw APIError.NetworkError(error)
    }
}
