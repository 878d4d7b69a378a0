/*
 * Shows Polish text meaning company management; title in
 * ComposableSingletonsUserProfileManagerCompaniesDialogKt wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ManagerCompaniesDialogTitle :
    @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Zarządzanie firmami")
  }
}
