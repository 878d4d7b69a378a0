/*
 * Renders one fixed Text, called like a composable function through an operator invoke.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogNewPasswordLabel {
    @Composable
    operator fun invoke() {
        Text("Nowe has\u0142o")
    }
}
