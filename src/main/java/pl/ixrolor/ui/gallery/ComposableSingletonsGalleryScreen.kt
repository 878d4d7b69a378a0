/*
 * Keeps the gallery screen's fixed title, icons and retry label as composable lambdas on one
 * object, so callers reuse the same instances.
 */
package pl.ixrolor.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

public object ComposableSingletonsGalleryScreenKt {
  internal val title: @Composable () -> Unit = {
      Text("Galeria")
  }

  /**
   * The second argument is the content description that accessibility services read out for the
   * icon.
   */
  internal val backIcon: @Composable () -> Unit = {
      Icon(Icons.Default.ArrowBack, "Wróć")
  }

  internal val addPhotosIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Add, "Dodaj zdjęcia")
  }

  /**
   * The RowScope receiver lets this fill a Row-scoped content slot, such as a button's content.
   */
  internal val retryLabel: @Composable RowScope.() -> Unit = {
      Text("Retry")
  }
}
