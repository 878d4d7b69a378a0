package pl.ixrolor.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import pl.ixrolor.Up4EventApp

/**
 * Keeps the session's access and refresh tokens in the app's private preferences.
 */
class KeychainService {

    companion object {
        private const val PREFS_NAME = "keychain_prefs"
        private const val ACCESS_TOKEN_KEY = "access_token"
        private const val REFRESH_TOKEN_KEY = "refresh_token"

        val shared = KeychainService()
    }

    // Resolved on first use: TokenManager.shared touches this object before the app has started.
    private val preferences: SharedPreferences by lazy {
        Up4EventApp.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Without a refresh token the stored one is kept, so renewing only the access token is safe.
     */
    fun saveTokens(accessToken: String?, refreshToken: String? = getRefreshToken()) {
        // Both keys are written in one edit, so readers never see a new access token paired with
        // an old refresh token.
        preferences.edit {
            putString(ACCESS_TOKEN_KEY, accessToken)
            putString(REFRESH_TOKEN_KEY, refreshToken)
        }
    }

    fun getAccessToken(): String? = preferences.getString(ACCESS_TOKEN_KEY, null)

    fun getRefreshToken(): String? = preferences.getString(REFRESH_TOKEN_KEY, null)

    /**
     * Only the two token keys go; other entries in these preferences stay.
     */
    fun clearTokens() {
        preferences.edit {
            remove(ACCESS_TOKEN_KEY)
            remove(REFRESH_TOKEN_KEY)
        }
    }
}
