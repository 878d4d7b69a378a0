/*
 * Shows the fixed Polish title meaning user profile as Material 3 text.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object UserProfileViewTitle : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    Text(text = "Profil użytkownika")
  }
}
