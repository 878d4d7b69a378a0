/*
 * Retrofit service with four suspend endpoints: login, token refresh, fetching the current user,
 * and changing the password. Each returns a Retrofit Response that wraps a ServerResponse, so
 * callers check both the HTTP status and the envelope themselves.
 */
package pl.ixrolor.data.network

import pl.ixrolor.data.model.AuthenticationToken
import pl.ixrolor.data.model.LoginRequest
import pl.ixrolor.data.model.RefreshTokenResponse
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiInterface {
    @POST("/api/auth/login")
    suspend fun login(@Body loginRequest: LoginRequest): Response<ServerResponse<AuthenticationToken>>

    /**
     * The map is sent as a flat JSON object, and the caller chooses its keys.
     */
    @POST("/api/auth/refresh-token")
    suspend fun refreshToken(@Body refreshToken: Map<String, String>): Response<ServerResponse<RefreshTokenResponse>>

    /**
     * The header value is used as given, so the caller must pass the complete Authorization
     * string.
     */
    @GET("/api/users/me")
    suspend fun fetchUserProfile(@Header("Authorization") token: String): Response<ServerResponse<User>>

    @POST("/api/auth/change-password")
    suspend fun changePassword(@Header("Authorization") token: String, @Body passwordData: Map<String, String>): Response<ServerResponse<Any>>
}
