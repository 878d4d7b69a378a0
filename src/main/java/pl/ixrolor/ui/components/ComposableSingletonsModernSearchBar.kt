/*
 * Holds a search icon and a clear icon as composable lambdas stored once, so callers reuse the
 * same instances.
 */
package pl.ixrolor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object ComposableSingletonsModernSearchBarKt {

   internal val searchIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Search, "Szukaj", tint = MaterialTheme.colorScheme.onSurfaceVariant)
   }

   /**
    * With no tint given, this icon uses the ambient content color, unlike searchIcon's
    * onSurfaceVariant.
    */
   internal val clearIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Clear, "Wyczyść")
   }
}
