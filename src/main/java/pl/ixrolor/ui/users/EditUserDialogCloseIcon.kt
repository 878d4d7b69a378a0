/*
 * Draws a close icon through an operator invoke, so the object is called like a composable
 * function; its contentDescription is what accessibility services announce.
 */
package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object EditUserDialogCloseIcon {
    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Close, contentDescription = "Zamknij")
    }
}
