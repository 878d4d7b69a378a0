package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Fixed label "Imię"; it takes no inputs, so once composed it can always be skipped unless the
 * caller forces recomposition.
 */
internal object ComposableSingletonsEditUserDialogKt6 : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "Imię")
  }
}
