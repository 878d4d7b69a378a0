/*
 * Shows the Polish word for first name; nameLabel in ComposableSingletonsEditUserDialogKt wraps
 * it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogNameLabel : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Imię")
  }
}
