package pl.ixrolor.ui.company

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import pl.ixrolor.data.model.CompanyEvent

/**
 * Item composable for a single event in the company details events list.
 */
class CompanyEventItem(
    private val events: List<CompanyEvent>,
    private val navController: NavController
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must be within events, or the lookup throws. The list's item count should
        // therefore come from events.size.
        EventCard(event = events[index], navController = navController)
    }
}
