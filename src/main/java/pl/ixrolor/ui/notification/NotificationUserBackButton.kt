/*
 * Draws a back-arrow icon button that pops the top destination from the given NavController's back
 * stack when tapped.
 */
package pl.ixrolor.ui.notification

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import pl.ixrolor.R

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
internal class NotificationUserBackButton(private val navController: NavController) {
    @Composable
    operator fun invoke() =
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(
                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = stringResource(id = R.string.back_button_description),
            )
        }
}
