package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed label "Szukaj firmy"; with no inputs, only a forced recomposition requires running the
 * body again.
 */
internal object ComposableSingletonsUserProfileManagerCompaniesDialogKt3 :
    Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Szukaj firmy")
  }
}
