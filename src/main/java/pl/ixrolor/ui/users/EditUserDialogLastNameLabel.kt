/*
 * Shows the Polish word for last name; lastNameLabel in ComposableSingletonsEditUserDialogKt wraps
 * it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogLastNameLabel : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Nazwisko")
  }
}
