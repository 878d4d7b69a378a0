/*
 * Draws the default Material close icon; closeIcon in
 * ComposableSingletonsUserProfileManagerCompaniesDialogKt wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ManagerCompaniesDialogCloseIcon :
    @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // The description, Polish for close, is what accessibility services announce for this icon.
    Icon(imageVector = Icons.Default.Close, contentDescription = "Zamknij")
  }
}
