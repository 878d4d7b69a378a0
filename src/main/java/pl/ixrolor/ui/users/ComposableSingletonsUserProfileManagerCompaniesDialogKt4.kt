package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer

/**
 * Search icon with a null content description, so accessibility services skip it as decorative. It
 * depends on no inputs and may always be skipped unless forced.
 */
internal object ComposableSingletonsUserProfileManagerCompaniesDialogKt4 :
    Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0xb) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
  }
}
