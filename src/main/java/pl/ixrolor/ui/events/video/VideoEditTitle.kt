/*
 * Shows the screen heading, picking add or edit wording from the mode flag given at construction.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class VideoEditTitle(
    private val isAddMode: Boolean
) {
    @Composable
    operator fun invoke() {
        Text(text = if (isAddMode) "Dodaj nowy film" else "Edytuj film")
    }
}
