package pl.ixrolor.ui.events

fun CreateEventSave(
    viewModel: CreateEventViewModel,
    companyId: String,
    onEventSaved: () -> Unit
) {
    // In edit mode the id comes from the view model and the companyId argument is ignored.
    val id = if (viewModel.isEditMode) viewModel.companyId else companyId
    viewModel.saveEvent(id, onSuccess = { onEventSaved() }, onError = {})
}
