/*
 * Renders the company description as one titled section, emitted as a single item of a lazy list
 * through the LazyItemScope receiver.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import pl.ixrolor.data.model.Company

/**
 * Item composable for the company description section.
 */
class InfoDescriptionItem(
    private val company: Company
) {
    @Composable
    fun LazyItemScope.Item() {
        InfoSection(title = "Opis", text = company.description)
    }
}
