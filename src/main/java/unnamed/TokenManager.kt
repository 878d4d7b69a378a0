/*
 * Supplies access tokens from the keychain and renews them when they are close to expiry.
 * getValidAccessToken reads the stored token and asks TokenValidator whether it has expired. Only
 * an expired token leads to refreshTokensIfNeeded. That method holds the mutex while it creates,
 * stores and awaits a single refresh job in refreshTask, so concurrent callers are handled one at
 * a time. A job that is already stored is awaited rather than started again.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService
import pl.ixrolor.util.KeychainService

/**
 * Coroutine-based token manager that handles access/refresh token lifecycle.
 */
class TokenManager {
    private val keychain = KeychainService.shared
    private val mutex = Mutex()
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The pending refresh job. It is cleared when the job finishes or fails, or when its awaiting
     * caller gets an exception.
     */
    private var refreshTask: Deferred<String>? = null

    suspend fun getAccessToken(): String? = keychain.getAccessToken()

    /**
     * Throws APIError.Unauthorized when no token is stored. A token that cannot be decoded counts
     * as expired, so it triggers a refresh.
     */
    suspend fun getValidAccessToken(): String? {
        val token = getAccessToken() ?: throw APIError.Unauthorized()

        if (TokenValidator.isTokenExpired(token)) {
            Log.d(TAG, "Token expired, refreshing")
            return refreshTokensIfNeeded()
        }
        return token
    }

    private suspend fun refreshTokensIfNeeded(): String {
        mutex.withLock {
            // A stored job means a refresh is still running, so this caller shares that job's
            // result or error.
            refreshTask?.let { task ->
                return try {
                    task.await()
                } catch (error: Exception) {
                    Log.e(TAG, "Error waiting for refresh task: ${error.message}")
                    throw error
                }
            }

            // Runs in appScope, so a cancelled caller does not cancel a refresh others may be
            // waiting on. It starts only at the await below, after it is stored, so it cannot
            // finish first and stay stored as a done task.
            val newTask = appScope.async(start = CoroutineStart.LAZY) {
                // Without a stored refresh token there is nothing to renew with, so the job fails
                // with Unauthorized.
                val refreshToken = keychain.getRefreshToken() ?: throw APIError.Unauthorized()
                try {
                    val response = APIService.shared.refreshToken(token = refreshToken)
                    // Only the access token changes, and the existing refresh token is saved back
                    // unchanged.
                    keychain.saveTokens(response.accessToken, refreshToken)
                    response.accessToken
                } catch (error: Exception) {
                    Log.e(TAG, "Failed to refresh token: ${error.message}")
                    throw error
                } finally {
                    refreshTask = null
                }
            }
            refreshTask = newTask
            return try {
                newTask.await()
            } catch (error: Exception) {
                // This also runs when the awaiting caller is cancelled, because
                // CancellationException is an Exception.
                refreshTask = null
                throw error
            }
        }
    }

    companion object {
        val shared = TokenManager()
        private const val TAG = "TokenManager"
    }
}
