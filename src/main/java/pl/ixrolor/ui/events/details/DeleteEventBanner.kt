/*
 * Suspending helper that hands banner deletion for one event to the view model.
 */
package pl.ixrolor.ui.events.details

internal suspend fun deleteEventBanner(
	viewModel: EventDetailsViewModel,
	eventId: String
) {
	viewModel.deleteEventBanner(eventId)
}
