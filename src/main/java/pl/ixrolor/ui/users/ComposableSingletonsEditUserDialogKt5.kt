package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Row-scoped content for a button-style slot with the fixed label "ZAPISZ"; it reads no
 * parameters, so one shared instance serves every call.
 */
internal object ComposableSingletonsEditUserDialogKt5 : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
    // Nothing changed since the last composition: keep the previous content
    if ((changed and 0x51) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    Text(text = "ZAPISZ")
  }
}
