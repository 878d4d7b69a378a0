/*
 * Supplies the fixed OK text as a composable that takes a RowScope, the same shape the okText
 * fields in the dialog holders use.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row-scoped "OK" label; the receiver is unused.
 */
internal object UserProfileViewOkText : @Composable (RowScope) -> Unit {
  @Composable
  override operator fun invoke(rowScope: RowScope) {
    Text(text = "OK")
  }
}
