/*
 * Renders a close icon button that calls the caller's onDismiss lambda when tapped, with a content
 * description for accessibility.
 */
package pl.ixrolor.ui.events.participants

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun SearchParticipantsCloseButton(onDismiss: () -> Unit) {
    IconButton(onClick = onDismiss) {
        Icon(Icons.Default.Close, contentDescription = "Zamknij")
    }
}
