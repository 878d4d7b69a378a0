package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed dialog title "Zarządzanie firmami"; it reads no inputs, so skipping when nothing is forced
 * is always correct.
 */
internal object ComposableSingletonsUserProfileManagerCompaniesDialogKt1 :
    Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Zarządzanie firmami")
  }
}
