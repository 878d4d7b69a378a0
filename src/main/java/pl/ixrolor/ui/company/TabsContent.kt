/*
 * Emits one Tab per item and marks as selected the tab whose list position equals the shared
 * selectedTabIndex, which a click updates.
 */
package pl.ixrolor.ui.company

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun TabsContent(
    tabs: List<TabItem>,
    selectedTabIndex: MutableState<Int>
) {
    // Selection goes by position, so index 1 selects the second item, and reordering the list
    // changes which tab a stored index picks.
    tabs.forEachIndexed { index, tab ->
        Tab(
            selected = selectedTabIndex.value == index,
            onClick = { selectedTabIndex.value = index },
            text = { TabTitleContent(tab) },
            icon = { TabIconContent(tab) }
        )
    }
}
