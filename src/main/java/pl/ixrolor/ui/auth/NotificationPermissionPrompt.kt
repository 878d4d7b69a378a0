package pl.ixrolor.ui.auth

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.R
import pl.ixrolor.util.NotificationManager

/**
 * Asks for POST_NOTIFICATIONS while AuthViewModel.shouldRequestNotifications is set; once granted,
 * the device's push token is registered for the signed-in user.
 */
@Composable
fun NotificationPermissionPrompt(authViewModel: AuthViewModel) {
    // This launcher is registered before the early return, so it stays in place to receive the
    // result after the flag turns false.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        authViewModel.shouldRequestNotifications = false
        // viewModelScope lets registration finish after this prompt leaves composition. A missing
        // user passes null.
        if (granted) authViewModel.viewModelScope.launch { NotificationManager.shared.refreshRegistration(authViewModel.currentUser?.id) }
    }
    if (!authViewModel.shouldRequestNotifications) return

    // Dismissing the dialog and "later" both clear the flag without asking the system.
    AlertDialog(
        onDismissRequest = { authViewModel.shouldRequestNotifications = false },
        title = { Text(stringResource(R.string.notification_title)) },
        text = { Text(stringResource(R.string.notification_description)) },
        confirmButton = {
            TextButton(onClick = { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) }) {
                Text(stringResource(R.string.allow_button))
            }
        },
        dismissButton = {
            TextButton(onClick = { authViewModel.shouldRequestNotifications = false }) {
                Text(stringResource(R.string.later_button))
            }
        },
    )
}
