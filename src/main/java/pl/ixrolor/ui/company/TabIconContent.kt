/*
 * Draws a tab's icon with no description, because the title labels it.
 */
package pl.ixrolor.ui.company

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun TabIconContent(tab: TabItem) {
    Icon(imageVector = tab.icon, contentDescription = null)
}
