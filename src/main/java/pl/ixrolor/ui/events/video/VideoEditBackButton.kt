package pl.ixrolor.ui.events.video

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.navigation.NavController

/**
 * Navigation slot content: a button that pops the back stack, leaving the screen without saving.
 */
private class VideoEditBackButton(
    private val navController: NavController
) : Function2<Composer?, Int?, Unit> {

    override fun invoke(
        composer: Composer?,
        changed: Int?
    ) {
        IconButton(
            onClick = { navController.popBackStack() },
            content = {

            }
        )
    }
}
