/*
 * Lets the user switch a preview of the entered YouTube link on and off inside the edit form. The
 * testing flag and the URL live in MutableState holders owned by the caller, so a flip made here
 * reaches every composable that reads them. The player appears only while the flag is on and the
 * URL passes the view model's check. The button can be pressed only when the URL is non-empty and
 * the view model reports no validation error.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import pl.ixrolor.ui.components.YouTubePlayer

/**
 * Karta podglądu wideo z przyciskiem testowania.
 */
@Composable
internal fun VideoPreviewCard(
    viewModel: EventVideoViewModel,
    isTestingVideoState: MutableState<Boolean>,
    youtubeUrlState: MutableState<String>,
    focusManager: FocusManager,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "Podgląd wideo",
            style = MaterialTheme.typography.titleMedium
        )

        // Video Preview - only show player if testing is enabled AND URL is valid
        if (isTestingVideoState.value && youtubeUrlState.value.isNotEmpty() && viewModel.validateYoutubeUrl(youtubeUrlState.value)) {
            // The URL is re-read and re-checked on every recomposition. So with the flag on,
            // clearing the field removes the player at once, and the empty check stops
            // validateYoutubeUrl from being called at all.
            YouTubePlayer(
                youtubeUrl = youtubeUrlState.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            )
        }

        // Test button with play/videocam icons toggle
        Button(
            onClick = {
                focusManager.clearFocus()
                isTestingVideoState.value = !isTestingVideoState.value
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = youtubeUrlState.value.isNotEmpty() && viewModel.urlValidationError == null
        ) {
            // The icon has no content description, so the label beside it carries the meaning, and
            // both read the same flag.
            Icon(
                imageVector = if (isTestingVideoState.value) Icons.Filled.Videocam else Icons.Filled.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // With the flag true the label shows the stop text, with false the start text. The
            // click handler above flips the flag after clearing focus.
            Text(if (isTestingVideoState.value) "Zatrzymaj test" else "Testuj wideo")
        }
    }
}
