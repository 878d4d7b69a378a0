package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer

/**
 * Close icon. Its content description "Zamknij" gives screen readers a label for an icon with no
 * visible text. It has no inputs, so it is safe to skip.
 */
internal object ComposableSingletonsUserProfileManagerCompaniesDialogKt2 :
    Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Icon(imageVector = Icons.Default.Close, contentDescription = "Zamknij")
  }
}
