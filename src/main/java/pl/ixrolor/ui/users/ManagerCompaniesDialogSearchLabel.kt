/*
 * Shows Polish text meaning search for a company; searchLabel in
 * ComposableSingletonsUserProfileManagerCompaniesDialogKt wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ManagerCompaniesDialogSearchLabel :
    @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Szukaj firmy")
  }
}
