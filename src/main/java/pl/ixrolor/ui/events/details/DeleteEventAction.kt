/*
 * Suspending action that asks the view model to delete one event, passing onEventDeleted as its
 * completion callback.
 */
package pl.ixrolor.ui.events.details

internal class DeleteEventAction(private val viewModel: EventDetailsViewModel, private val eventId: String, private val onEventDeleted: () -> Unit) {
    suspend operator fun invoke() {
        viewModel.deleteEvent(eventId) {
            onEventDeleted()
        }
    }
}
