package pl.ixrolor.ui.events.video

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Title slot content: the add-mode flag picks between the "add" and "edit" heading text.
 */
private class VideoEditTitle(
    private val isAddMode: Boolean
) : Function2<Composer?, Int?, Unit> {
    override fun invoke(composer: Composer?, changed: Int?) {
        Text(text = if (isAddMode) "Dodaj nowy film" else "Edytuj film")
    }
}
