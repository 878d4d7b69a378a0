/*
 * Supplies the fixed Compose slot content that the participants list screen passes into its slots:
 * titles, button labels, icons and a search placeholder. Each property is an internal var holding
 * a composable lambda. Code in the module can reassign it, and compositions that read it
 * afterwards render the new content.
 */
package pl.ixrolor.ui.events.participants

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the participants list screen
object ComposableSingletonsParticipantsListScreenKt {
  /**
   * Each lambda is created once and reused, so recompositions of the screen do not allocate a new
   * slot lambda.
   */
  internal var title: @Composable () -> Unit = {
    Text(text = "Uczestnicy")
  }
  
  internal var backIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, contentDescription = "Wróć")
  }
  
  internal var addParticipantIcon: @Composable () -> Unit = {
    Icon(Icons.Default.PersonAdd, contentDescription = "Dodaj uczestnika")
  }
  
  /**
   * The RowScope receiver lets this lambda fill row-scoped slots such as a Material3 button's
   * content; it can only be invoked inside a RowScope.
   */
  internal var removeLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Usuń")
  }
  
  internal var cancelLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Anuluj")
  }
  
  internal var removeDialogTitle: @Composable () -> Unit = {
    Text(text = "Usuń uczesnitka")
  }
  
  internal var searchPlaceholder: @Composable () -> Unit = {
    Text(text = "Wyszukaj uczestnika...")
  }
  
  /**
   * A null contentDescription marks the icon as decorative, so accessibility services skip it.
   */
  internal var searchIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Search, contentDescription = null)
  }
  
  internal var clearSearchIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Clear, contentDescription = "Wyczyść")
  }
  
  /**
   * The error tint is read from the theme in effect where the lambda is composed.
   */
  internal var removeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, contentDescription = "Usuń", tint = MaterialTheme.colorScheme.error)
  }
  
  /**
   * The enclosing Row lays these out side by side: an 18dp icon, then an 8dp gap, then the label.
   * The icon has no description because the text already names the action.
   */
  internal var addParticipantsLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PersonAdd, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Dodaj uczestników")
  }
  
}
