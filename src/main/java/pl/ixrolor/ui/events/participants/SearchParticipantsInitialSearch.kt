/*
 * Runs viewModel.searchParticipants once on entering composition; the constant Unit key stops
 * recompositions from relaunching it.
 */
package pl.ixrolor.ui.events.participants

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun SearchParticipantsInitialSearch(viewModel: SearchParticipantsViewModel) {
    LaunchedEffect(Unit) {
        viewModel.searchParticipants()
    }
}
