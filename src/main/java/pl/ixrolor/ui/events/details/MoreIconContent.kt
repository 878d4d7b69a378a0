/*
 * Draws the vertical three-dot overflow icon that opens the event menu. It uses the same
 * banner-dependent tint as BackIconContent: white when hasBanner is true and the theme's onSurface
 * colour otherwise.
 */
package pl.ixrolor.ui.events.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class MoreIconContent(private val hasBanner: Boolean) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "Więcej opcji",
            tint = if (hasBanner) Color.White else MaterialTheme.colorScheme.onSurface
        )
    }
}
