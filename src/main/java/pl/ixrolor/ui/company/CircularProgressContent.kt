/*
 * Draws a loading spinner centered in a Box; the caller passes the Box's scope because the align
 * modifier is only reachable inside BoxScope.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Content composable: shows the loading spinner centered inside the Box.
 */
class CircularProgressContent(
    private val boxScope: BoxScope
) {
    @Composable
    operator fun invoke() {
        // with(boxScope) brings the scoped align extension into reach.
        CircularProgressIndicator(
            modifier = with(boxScope) { Modifier.align(Alignment.Center) }
        )
    }
}
