/*
 * Renders one fixed Text, called like a composable function through an operator invoke.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogErrorTitle {
    @Composable
    operator fun invoke() {
        Text("B\u0142\u0105d")
    }
}
