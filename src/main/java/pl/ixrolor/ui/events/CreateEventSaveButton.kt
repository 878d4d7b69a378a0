/*
 * Save button whose enabled flag comes from isFormValid() and loading flag from the view model; a
 * click runs CreateEventSave, which picks the company id and saves.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import pl.ixrolor.ui.components.LoadingButton

@Composable
fun RowScope.CreateEventSaveButton(
    viewModel: CreateEventViewModel,
    companyId: String,
    onEventSaved: () -> Unit
) {
    LoadingButton(
        text = "Zapisz",
        isLoading = viewModel.isLoading,
        onClick = { CreateEventSave(viewModel, companyId, onEventSaved) },
        enabled = viewModel.isFormValid()
    )
}
