/*
 * A reusable click action that navigates to the details route built from the held notification's
 * id. For example, id 7 gives notification_details/7.
 */
package pl.ixrolor.ui.notification

import androidx.navigation.NavController
import pl.ixrolor.data.model.NotificationUser

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
internal class NotificationUserDetailsAction(
    private val navController: NavController,
    private val notification: NotificationUser,
) : () -> Unit {
    override fun invoke() =
        navController.navigate("notification_details/${notification.id}")
}
