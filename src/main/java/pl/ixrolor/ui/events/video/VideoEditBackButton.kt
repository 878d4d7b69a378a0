/*
 * Renders an icon button that pops the navigation back stack when clicked. Its content is the
 * shared back icon, and callers invoke the instance as a composable.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class VideoEditBackButton(
    private val navController: NavController
) {

    @Composable
    operator fun invoke() {
        IconButton(
            onClick = { navController.popBackStack() },
            content = ComposableSingletonsEventVideoEditScreenKt.backIcon
        )
    }
}
