/*
 * Keeps one shared composable lambda that renders the notification management title.
 */
package pl.ixrolor.ui.notification

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NotificationManagementTitle {
    val text: @Composable () -> Unit = {
        Text("Powiadomienia")
    }
}
