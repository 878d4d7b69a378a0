/*
 * Bundles a view model and one participant into a zero-argument callback that selects that
 * participant each time it is invoked.
 */
package pl.ixrolor.ui.events.participants

import pl.ixrolor.data.model.SearchParticipant

internal class SearchParticipantsSelectAction(
    private val viewModel: SearchParticipantsViewModel,
    private val participant: SearchParticipant,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectParticipant(participant)
    }
}
