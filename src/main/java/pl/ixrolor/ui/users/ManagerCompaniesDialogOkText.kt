/*
 * Shows the fixed text OK; the RowScope argument is ignored, and okText in
 * ComposableSingletonsUserProfileManagerCompaniesDialogKt wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ManagerCompaniesDialogOkText :
    @Composable (RowScope) -> Unit {
  @Composable
  override operator fun invoke(rowScope: RowScope) {
    Text(text = "OK")
  }
}
