/*
 * Draws the default Material search icon; searchIcon in
 * ComposableSingletonsUserProfileManagerCompaniesDialogKt wraps it.
 */
package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ManagerCompaniesDialogSearchIcon :
    @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // With a null description, accessibility services treat the icon as decorative and skip it.
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
  }
}
