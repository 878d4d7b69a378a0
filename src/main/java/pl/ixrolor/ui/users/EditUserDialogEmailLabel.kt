/*
 * Shows the fixed text Email; emailLabel in ComposableSingletonsEditUserDialogKt wraps this
 * object.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogEmailLabel : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Email")
  }
}
