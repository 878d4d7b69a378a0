/*
 * Renders the text OK; invoke has a RowScope receiver, so it can only be called inside a row scope
 * such as a button's content.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogOkText {
    @Composable
    operator fun RowScope.invoke() {
        Text("OK")
    }
}
