package pl.ixrolor.ui.events

fun CreateEventSave(
    viewModel: CreateEventViewModel,
    companyId: String,
    onEventSaved: () -> Unit
) {
    // In edit mode the company id comes from the view model and the companyId argument is ignored.
    val eventCompanyId = if (viewModel.isEditMode) viewModel.companyId else companyId
    viewModel.saveEvent(eventCompanyId, onSuccess = { onEventSaved() }, onError = {})
}
