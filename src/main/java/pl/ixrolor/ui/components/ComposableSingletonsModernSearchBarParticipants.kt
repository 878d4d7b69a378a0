/*
 * Holds a search and clear icon pair with the same content as
 * ComposableSingletonsModernSearchBarKt, but as separate lambda instances.
 */
package pl.ixrolor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object ComposableSingletonsModernSearchBarParticipantsKt {

   /**
    * The tint is read from MaterialTheme during composition, so it follows the enclosing color
    * scheme.
    */
   internal val searchIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Search, "Szukaj", tint = MaterialTheme.colorScheme.onSurfaceVariant)
   }

   internal val clearIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Clear, "Wyczyść")
   }
}
