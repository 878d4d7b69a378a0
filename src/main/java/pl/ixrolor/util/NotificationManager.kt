/*
 * Keeps the app's push-notification state and shows local notifications, through one shared
 * instance. Building it creates the notification channel, and showNotification later posts to that
 * channel. The device token, its active flag and the linked user id are kept in SharedPreferences,
 * so they outlive the process. Two Compose state flags let the UI react to permission checks.
 * refreshRegistration fetches the FCM token, deactivates the old server token when the user
 * changes, then registers the token. deactivateCurrentToken clears the local state even when the
 * server call fails.
 */
package pl.ixrolor.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import pl.ixrolor.R
import pl.ixrolor.Up4EventApp
import pl.ixrolor.data.network.APIService

class NotificationManager {

    companion object {
        private const val TAG = "NotificationManager"
        private const val TOKEN_ACTIVE_KEY = "token_active"
        private const val USER_ID_KEY = "user_id_for_token"
        private const val DEVICE_TOKEN_KEY = "device_token"
        const val CHANNEL_ID = "up4event_notifications"

        /**
         * Building this instance runs init, which reads Up4EventApp.appContext and creates the
         * channel on first access to the companion.
         */
        @SuppressLint("StaticFieldLeak")
        val shared = NotificationManager()
    }

    /**
     * The getter reads the application context on every access and holds no reference of its own.
     */
    private val context: Context get() = Up4EventApp.appContext
    private val sharedPreferences: SharedPreferences by lazy { 
        context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Stops overlapping refreshRegistration runs; the finally block clears it on every exit path.
     */
    var tokenRegistrationInProgress = false

    var deviceToken: String?
        get() = sharedPreferences.getString(DEVICE_TOKEN_KEY, null)
        set(value) = sharedPreferences.edit().putString(DEVICE_TOKEN_KEY, value).apply()

    /**
     * Reads as false until a registration succeeds, because false is the default when no entry is
     * stored.
     */
    var isTokenActive: Boolean
        get() = sharedPreferences.getBoolean(TOKEN_ACTIVE_KEY, false)
        private set(value) = sharedPreferences.edit().putBoolean(TOKEN_ACTIVE_KEY, value).apply()

    var tokenUserId: String?
        get() = sharedPreferences.getString(USER_ID_KEY, null)
        private set(value) = sharedPreferences.edit().putString(USER_ID_KEY, value).apply()

    /**
     * Compose state, so any composable that reads these recomposes when shouldRequestPermissions
     * or resetState changes them.
     */
    var shouldRequestNotifications by mutableStateOf(false)
    var hasPermissions by mutableStateOf(false)

    init {
        createNotificationChannel()
    }

    /**
     * If a channel with the same id already exists, creating it again does not duplicate it.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "UP4Event Notifications",
            android.app.NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Notifications from UP4Event app"
        }
        
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Below API 33 POST_NOTIFICATIONS is not a runtime permission, so the check returns true
     * without asking the system.
     */
    suspend fun hasNotificationPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Sets the two UI flags to opposite values and returns the one that says a permission prompt
     * is needed.
     */
    suspend fun shouldRequestPermissions(): Boolean {
        val hasPermission = hasNotificationPermission()
        hasPermissions = hasPermission
        shouldRequestNotifications = !hasPermission
        return shouldRequestNotifications
    }

    suspend fun refreshRegistration(userId: String? = null) {
        if (tokenRegistrationInProgress) {
            Log.d(TAG, "Token registration already in progress, skipping")
            return
        }
        
        tokenRegistrationInProgress = true
        
        withContext(Dispatchers.IO) {
            try {
                // Sprawdź czy token już zarejestrowany dla tego samego user ID
                if (deviceToken != null && userId != null && userId == tokenUserId && isTokenActive) {
                    Log.d(TAG, "Token already registered for user $userId, skipping registration")
                    return@withContext
                }
                
                // Pobierz FCM token
                val currentToken = getOrCreateFcmToken()
                if (currentToken == null) {
                    Log.e(TAG, "Failed to get FCM token")
                    return@withContext
                }
                
                Log.d(TAG, "FCM Token received")
                
                // Jeśli zmienił się user ID, najpierw deaktywuj stary token
                if (deviceToken != null && isTokenActive && userId != tokenUserId) {
                    Log.d(TAG, "Deactivating old token for user switch")
                    try {
                        APIService.shared.deactivatePushToken(deviceToken!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error deactivating old token: ${e.message}", e)
                    }
                }
                
                // Zapisz nowy token
                deviceToken = currentToken
                
                // Zarejestruj token na serwerze
                val appVersion = getAppVersion()
                APIService.shared.registerPushToken(currentToken, appVersion)
                
                // Reached only after registerPushToken returns without throwing, so the stored
                // state means the server accepted the token.
                isTokenActive = true
                tokenUserId = userId
                
                Log.d(TAG, "Token registered successfully for user $userId")
                
            } catch (e: Exception) {
                Log.e(TAG, "Error refreshing registration: ${e.message}", e)
            } finally {
                // Runs on the early return@withContext paths too, so a skipped or failed run never
                // leaves the guard set.
                tokenRegistrationInProgress = false
            }
        }
    }

    /**
     * Waits for the Firebase Task and turns any failure into null, which refreshRegistration
     * treats as an abort.
     */
    private suspend fun getOrCreateFcmToken(): String? {
        return try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            Log.e(TAG, "Error getting FCM token: ${e.message}", e)
            null
        }
    }

    /**
     * A null versionName reaches toString() and becomes the text "null"; only an exception gives
     * "Unknown".
     */
    fun getAppVersion(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "Unknown"
        }.toString()
    }

    suspend fun deactivateCurrentToken() {
        withContext(Dispatchers.IO) {
            try {
                val token = deviceToken
                // With no stored token the method returns before resetState, so the flags stay as
                // they were.
                if (token == null) {
                    return@withContext
                }
                
                // An inactive token skips the server call but still falls through to resetState.
                if (!isTokenActive) {
                    Log.d(TAG, "Token not active, skipping deactivation")
                } else {
                    Log.d(TAG, "Deactivating token")
                    val response = APIService.shared.deactivatePushToken(token)
                    Log.d(TAG, "Token deactivated: $response")
                }
                
                // Wyzeruj cały stan
                resetState()
                
            } catch (e: Exception) {
                Log.e(TAG, "Error deactivating token: ${e.message}", e)
                // Nawet jeśli się nie uda, wyzeruj stan lokalnie
                resetState()
            }
        }
    }

    /**
     * deviceToken is kept, so a later refreshRegistration can still see the old token.
     */
    private fun resetState() {
        isTokenActive = false
        tokenUserId = null
        shouldRequestNotifications = false
    }

    fun showNotification(title: String, message: String, notificationId: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

        // The string id is mapped to an int, so posting again with the same id replaces the
        // earlier notification.
        notificationManager.notify(notificationId.hashCode(), notification)
    }
}
