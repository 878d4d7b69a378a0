/*
 * Shows a tab's title as plain text inside the tab.
 */
package pl.ixrolor.ui.company

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun TabTitleContent(tab: TabItem) {
    Text(text = tab.title)
}
