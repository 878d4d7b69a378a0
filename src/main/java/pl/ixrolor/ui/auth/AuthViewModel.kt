/*
 * Manages sign-in state for a Compose UI: login, a forced password change, restoring a stored
 * session, and logout. Each public method launches a coroutine in viewModelScope, sets a progress
 * flag, and calls APIService, KeychainService and TokenManager. It writes the results into
 * mutableStateOf properties that the UI reads. Both login and checkAuth store tokens, load the
 * profile through fetchUserProfile, and then may register the notification token once. A private
 * flag that both of them reset limits that registration. An AccountNotActive error sets
 * requiresActivation and emailForActivation instead of setting error text.
 */
package pl.ixrolor.ui.auth

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.User
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService
import pl.ixrolor.util.KeychainService
import pl.ixrolor.util.NotificationManager
import unnamed.TokenManager

public class AuthViewModel : ViewModel() {
    public companion object {
        private const val TAG: String = "AuthViewModel"

        /**
         * Built with the plain constructor when the companion initialises, so every caller of
         * shared reads and writes the same state properties and uses this instance's
         * viewModelScope.
         */
        public val shared: AuthViewModel = AuthViewModel()
    }

    /**
     * Each property delegated to mutableStateOf is Compose state, so composables that read it
     * recompose when a coroutine below assigns it.
     */
    public var isAuthenticated: Boolean by mutableStateOf(false)

    public var currentUser: User? by mutableStateOf(null)

    public var error: String? by mutableStateOf(null)

    public var isLoading: Boolean by mutableStateOf(false)

    /**
     * Only checkAuth sets this flag, while login and changePassword use isLoading instead.
     */
    public var isCheckingAuthStatus: Boolean by mutableStateOf(false)

    public var mustChangePassword: Boolean by mutableStateOf(false)

    public var shouldRequestNotifications: Boolean by mutableStateOf(false)

    /**
     * A plain field, not Compose state, because only the registration checks in login and
     * checkAuth read it; it is reset at the start of each of those calls.
     */
    private var tokenRegistrationRequested: Boolean = false

    /**
     * Set together with emailForActivation whenever the server reports AccountNotActive, from
     * either the login call or the profile fetch.
     */
    public var requiresActivation: Boolean by mutableStateOf(false)

    public var emailForActivation: String? by mutableStateOf(null)

    public fun login(email: String, password: String) {
        viewModelScope.launch {
            isLoading = true
            error = null
            // Clears the activation flags from an earlier attempt, so a new login starts from a
            // neutral state.
            tokenRegistrationRequested = false
            requiresActivation = false
            emailForActivation = null
            try {
                Log.d("AuthViewModel", "Starting login process for: ${email}")
                val tokenEntity = APIService.shared.login(email, password)
                Log.d("AuthViewModel", "Login successful, storing tokens")
                // Tokens are stored before the profile request, and that request gets the fresh
                // access token passed directly.
                KeychainService.shared.saveTokens(tokenEntity.accessToken, tokenEntity.refreshToken)
                delay(100L)
                // The flag arrives as a number, and only the value 1 counts as true. On this path
                // the tokens stay stored and return@launch still runs the finally block, so
                // isLoading returns to false.
                if (tokenEntity.mustChangePassword == 1) {
                    Log.d("AuthViewModel", "User must change password")
                    mustChangePassword = true
                    isAuthenticated = false
                    return@launch
                }
                Log.d("AuthViewModel", "Getting user profile")
                try {
                    // Sets currentUser and mustChangePassword and rethrows any failure, which the
                    // inner catch below handles.
                    fetchUserProfile(directToken = tokenEntity.accessToken)
                    Log.d("AuthViewModel", "User profile fetched, setting isAuthenticated to true")
                    isAuthenticated = true
                    shouldRequestNotifications = NotificationManager.shared.shouldRequestPermissions()
                    // Registers the token only when shouldRequestPermissions returned false, no
                    // registration has happened in this attempt, and a user is loaded.
                    if (!shouldRequestNotifications && !tokenRegistrationRequested && currentUser != null) {
                        tokenRegistrationRequested = true
                        Log.d("AuthViewModel", "Registering notification token for user ${currentUser?.id}")
                        NotificationManager.shared.refreshRegistration(userId = currentUser?.id)
                    }
                } catch (profileError: Exception) {
                    Log.e("AuthViewModel", "Error fetching user profile: ${profileError.message}", profileError)
                    if (profileError is APIError.AccountNotActive) {
                        Log.d("AuthViewModel", "Account requires activation: ${email}")
                        requiresActivation = true
                        emailForActivation = email.trim()
                        error = null
                    } else {
                        // The elvis applies only to the else branch. An APIError yields its
                        // message, which may be null, and any other exception whose
                        // localizedMessage is null yields "Unknown error".
                        error = if (profileError is APIError) profileError.message else profileError.localizedMessage ?: "Unknown error"
                        isAuthenticated = false
                    }
                }
            } catch (e: Exception) {
                Log.e("AuthViewModel", "Login error: ${e.message}", e)
                if (e is APIError.AccountNotActive) {
                    Log.d("AuthViewModel", "Propagating AccountNotActive error")
                    error = null
                    requiresActivation = true
                    emailForActivation = email.trim()
                } else {
                    error = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
                }
                // Runs for every login failure, including the activation case.
                isAuthenticated = false
            } finally {
                isLoading = false
                Log.d("AuthViewModel", "Login process completed, isAuthenticated: ${isAuthenticated}")
            }
        }
    }

    private fun checkAndRequestNotifications() {
        viewModelScope.launch {
            Log.d("AuthViewModel", "Checking notification permissions")
            // Stores the permission check for the UI and calls refreshRegistration without a user
            // id, but only when no prompt is needed and permission is already held.
            shouldRequestNotifications = NotificationManager.shared.shouldRequestPermissions()
            if (!shouldRequestNotifications && NotificationManager.shared.hasNotificationPermission()) {
                Log.d("AuthViewModel", "Refreshing notification registration")
                NotificationManager.shared.refreshRegistration()
            }
        }
    }

    public fun changePassword(currentPassword: String, newPassword: String) {
        viewModelScope.launch {
            isLoading = true
            error = null
            try {
                APIService.shared.changePassword(currentPassword, newPassword)
                // A successful change clears the stored tokens and the user, so the user has to
                // sign in again.
                KeychainService.shared.clearTokens()
                mustChangePassword = false
                isAuthenticated = false
                currentUser = null
                // The confirmation goes into error so it appears in the same place as failure
                // text.
                error = "Hasło zostało zmienione pomyślnie. Proszę zalogować się ponownie."
            } catch (e: Exception) {
                error = if (e is APIError) e.message else e.localizedMessage ?: "Nieznany błąd"
            } finally {
                isLoading = false
            }
        }
    }

    public fun checkAuth() {
        viewModelScope.launch {
            isCheckingAuthStatus = true
            tokenRegistrationRequested = false
            try {
                Log.d("AuthViewModel", "Checking auth status")
                var token = KeychainService.shared.getAccessToken()
                // A missing token is turned into Unauthorized so that it goes through the same
                // catch that resets all session state.
                if (token == null) {
                    Log.d("AuthViewModel", "No access token found")
                    throw APIError.Unauthorized()
                }
                Log.d("AuthViewModel", "Access token exists, validating...")
                // TokenManager may return a different token than the stored one. Only the
                // accessToken argument is passed when it is saved back.
                token = TokenManager.shared.getValidAccessToken()
                KeychainService.shared.saveTokens(accessToken = token)
                Log.d("AuthViewModel", "Token validated, fetching user profile")
                fetchUserProfile()
                // fetchUserProfile has just set currentUser, so the server's flag decides between
                // the password-change screen and full authentication.
                if (currentUser?.mustChangePasswordBool == true) {
                    Log.d("AuthViewModel", "User must change password")
                    mustChangePassword = true
                    isAuthenticated = false
                } else {
                    Log.d("AuthViewModel", "User authenticated")
                    isAuthenticated = true
                    mustChangePassword = false
                    shouldRequestNotifications = NotificationManager.shared.shouldRequestPermissions()
                    if (!shouldRequestNotifications && !tokenRegistrationRequested && currentUser != null) {
                        tokenRegistrationRequested = true
                        Log.d("AuthViewModel", "Registering notification token for user ${currentUser?.id}")
                        NotificationManager.shared.refreshRegistration(userId = currentUser?.id)
                    }
                }
            } catch (e: Exception) {
                // Any failure here, including a network error, clears the stored tokens and signs
                // the user out.
                Log.e("AuthViewModel", "Auth check error: ${e.message}", e)
                KeychainService.shared.clearTokens()
                isAuthenticated = false
                currentUser = null
                mustChangePassword = false
            } finally {
                isCheckingAuthStatus = false
                Log.d("AuthViewModel", "Auth check completed, isAuthenticated: ${isAuthenticated}")
            }
        }
    }

    /**
     * Logs and rethrows, so each caller decides how a profile failure changes the auth state.
     */
    private suspend fun fetchUserProfile(directToken: String? = null) {
        try {
            Log.d("AuthViewModel", "Fetching user profile${directToken != null}")
            val user = if (directToken != null) APIService.shared.fetchUserProfile(directToken = directToken) else APIService.shared.fetchUserProfile(directToken = directToken.toString())
            Log.d("AuthViewModel", "User profile received: ${user.email}")
            this.currentUser = user
            this.mustChangePassword = user.mustChangePasswordBool
        } catch (e: Exception) {
            Log.e("AuthViewModel", "Failed to fetch user profile: ${e.message}", e)
            throw e
        }
    }

    public fun logout() {
        viewModelScope.launch {
            try {
                Log.d("AuthViewModel", "Logging out")
                // The token is deactivated before the tokens are cleared. If it throws, the catch
                // still clears the tokens and state, and error stays empty.
                NotificationManager.shared.deactivateCurrentToken()
                KeychainService.shared.clearTokens()
                isAuthenticated = false
                currentUser = null
                Log.d("AuthViewModel", "Logged out successfully")
            } catch (e: Exception) {
                Log.e("AuthViewModel", "Error during logout: ${e.message}", e)
                error = null
                KeychainService.shared.clearTokens()
                isAuthenticated = false
                currentUser = null
            }
        }
    }
}
