package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed label "Błąd"; it reads no inputs, so the previous composition can be reused whenever
 * recomposition is not forced.
 */
internal object ComposableSingletonsUserProfileManagerCompaniesDialogKt6 :
    Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Błąd")
  }
}
