/*
 * Renders one fixed Text through an operator invoke, so the object is called like a composable
 * function.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object EditUserDialogConfirmPasswordLabel {
    @Composable
    operator fun invoke() {
        Text("Potwierd\u017a has\u0142o")
    }
}
