/*
 * Carries one notification's title, description and extra info, plus string keys for those three
 * fields.
 */
package pl.ixrolor.ui.notification

data class SendNotificationRequest(
    val title: String,
    val description: String,
    val additionalInfo: String
) {
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_DESCRIPTION = "description"
        const val KEY_ADDITIONAL_INFO = "additional_info"
    }
}
