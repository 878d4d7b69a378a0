package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed label "Nazwisko"; without inputs, the only reason to re-run it is a forced recomposition
 * signalled in the changed bits.
 */
internal object ComposableSingletonsEditUserDialogKt7 : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Nazwisko")
  }
}
