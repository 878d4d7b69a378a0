package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed screen title "Profil użytkownika"; it has no inputs, so skipping is always correct unless
 * the caller forces recomposition.
 */
internal object ComposableSingletonsUserProfileViewKt1 : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Profil użytkownika")
  }
}
