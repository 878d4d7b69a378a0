/*
 * Holds fixed composable lambdas for a video edit screen's UI pieces: a back arrow, field labels,
 * a delete button body, dialog button labels, and the titles and text of an error dialog and a
 * delete confirmation dialog. Each is created once with the object and passed as a slot, so
 * callers reuse the same lambda instance.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsEventVideoEditScreenKt {
  /**
   * Unlike the delete button's icon, this one has a content description, so screen readers
   * announce it.
   */
  internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(
         Icons.Default.ArrowBack,
         contentDescription = "Powrót"
     )
  }
  internal val titleFieldLabel: @Composable () -> Unit = @Composable {
    Text("Tytuł filmu")
  }
  internal val urlFieldLabel: @Composable () -> Unit = @Composable {
    Text("Adres URL (YouTube)")
  }
  internal val descriptionFieldLabel: @Composable () -> Unit = @Composable {
    Text("Opis")
  }
  /**
   * The RowScope receiver fits row-based slots such as button content; the 18 dp icon and the 8 dp
   * spacer sit before the text.
   */
  internal val deleteVideoButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text("Usuń film")
  }
  /**
   * These button labels take RowScope receivers to match row-based button slots.
   */
  internal val okLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("OK")
  }
  internal val errorTitle: @Composable () -> Unit = @Composable {
    Text("Błąd")
  }
  internal val deleteLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("Usuń")
  }
  internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("Anuluj")
  }
  internal val deleteDialogTitle: @Composable () -> Unit = @Composable {
    Text("Usuń film")
  }
  internal val deleteDialogText: @Composable () -> Unit = @Composable {
    Text("Czy na pewno chcesz usunąć ten film? Ta operacja jest nieodwracalna.")
  }
}
