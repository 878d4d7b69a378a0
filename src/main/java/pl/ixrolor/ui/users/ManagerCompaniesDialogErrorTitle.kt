/*
 * Shows the Polish word for error; errorTitle in
 * ComposableSingletonsUserProfileManagerCompaniesDialogKt wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ManagerCompaniesDialogErrorTitle :
    @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Błąd")
  }
}
