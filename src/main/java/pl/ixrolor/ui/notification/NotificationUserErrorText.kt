/*
 * Shows the view model's current error message, or fixed fallback text when it is null.
 */
package pl.ixrolor.ui.notification

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class NotificationUserErrorText(private val viewModel: NotificationUserViewModel) {
    @Composable
    operator fun invoke() {
        Text(text = viewModel.errorMessage ?: "Nieznany błąd")
    }
}
