package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed label "Telefon (opcjonalnie)"; it depends on no inputs, so reusing the previous
 * composition when skipping is always correct.
 */
internal object ComposableSingletonsEditUserDialogKt9 : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Telefon (opcjonalnie)")
  }
}
