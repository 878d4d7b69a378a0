/*
 * Shows Polish text meaning phone (optional); phoneLabel in ComposableSingletonsEditUserDialogKt
 * wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogPhoneLabel : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Telefon (opcjonalnie)")
  }
}
