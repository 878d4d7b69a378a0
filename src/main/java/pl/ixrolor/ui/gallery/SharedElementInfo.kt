/*
 * Groups a photo with an id and optional bounds, marked immutable for Compose.
 */
package pl.ixrolor.ui.gallery

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Rect
import pl.ixrolor.data.model.Photo

@Immutable
data class SharedElementInfo(
    val id: String,
    val bounds: Rect?,
    val photo: Photo
)
