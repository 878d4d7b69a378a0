/*
 * Shows the Polish word for save in capitals; the RowScope argument is ignored, and saveText wraps
 * this object.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogSaveText : @Composable (RowScope) -> Unit {
  @Composable
  override operator fun invoke(rowScope: RowScope) {
    Text(text = "ZAPISZ")
  }
}
