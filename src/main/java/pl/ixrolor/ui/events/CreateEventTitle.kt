/*
 * Shows one of two title texts, chosen by whether the view model is in edit mode.
 */
package pl.ixrolor.ui.events

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun CreateEventTitle(viewModel: CreateEventViewModel) {
    Text(if (viewModel.isEditMode) "Edytuj wydarzenie" else "Nowe wydarzenie")
}
