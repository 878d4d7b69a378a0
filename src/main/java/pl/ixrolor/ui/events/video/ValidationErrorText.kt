/*
 * Shows the view model's current URL validation message as text, and shows nothing while it is
 * null.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ValidationErrorText(viewModel: EventVideoViewModel) {
    viewModel.urlValidationError?.let { error ->
        Text(text = error)
    }
}
