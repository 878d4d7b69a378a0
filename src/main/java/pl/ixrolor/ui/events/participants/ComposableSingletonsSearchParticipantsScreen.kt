package pl.ixrolor.ui.events.participants

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the participant search screen
object ComposableSingletonsSearchParticipantsScreenKt {
  /**
   * Callers use each lambda by name, not by declaration order, so errorTitle sitting first does not
   * change how each is looked up.
   */
  internal var errorTitle: @Composable () -> Unit = {
    Text(text = "Błąd")
  }
  
  internal var title: @Composable () -> Unit = {
    Text(text = "Dodaj uczestników")
  }
  
  /**
   * Confirm-style labels take a RowScope receiver because they fill button content; the title and
   * icon lambdas take none.
   */
  internal var saveLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Zapisz")
  }
  
  internal var okLabel: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
  }
  
  internal var closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Zamknij")
  }
  
  internal var removeSelectionIcon: @Composable () -> Unit = {
    // The 12 dp close icon is shrunk to fit inside a small chip, and onPrimaryContainer keeps it
    // readable on that container color.
    Icon(Icons.Default.Close, contentDescription = "Usuń",
    modifier = Modifier.size(12.dp),
    tint = MaterialTheme.colorScheme.onPrimaryContainer)
  }
  
  internal var selectIcon: @Composable () -> Unit = {
    // The add icon uses the primary color, setting it apart from the chip's own close icon.
    Icon(Icons.Default.Add, contentDescription = "Dodaj",
    tint = MaterialTheme.colorScheme.primary)
  }
  
}
