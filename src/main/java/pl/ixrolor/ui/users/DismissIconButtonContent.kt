/*
 * Wraps a dismiss callback in a composable back-arrow icon button; invoking the instance emits the
 * button, and tapping it runs the callback.
 */
package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class DismissIconButtonContent(
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onDismiss
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Cancel"
            )
        }
    }
}
