/*
 * Holds a send outcome: message, notification id, and sent and failed counts.
 */
package pl.ixrolor.ui.notification

data class SendNotificationResponse(
    val message: String,
    val notificationId: String,
    val sent: Int,
    val failed: Int
)
