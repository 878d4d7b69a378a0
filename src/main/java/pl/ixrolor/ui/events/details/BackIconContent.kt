/*
 * Draws the back-arrow icon, tinted white when the event has a banner and with the theme's
 * onSurface colour otherwise.
 */
package pl.ixrolor.ui.events.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class BackIconContent(private val hasBanner: Boolean) {
    @Composable
    operator fun invoke() {
        // The auto-mirrored arrow flips direction in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Powrót",
            tint = if (hasBanner) Color.White else MaterialTheme.colorScheme.onSurface
        )
    }
}
