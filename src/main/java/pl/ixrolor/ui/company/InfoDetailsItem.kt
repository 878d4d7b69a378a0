/*
 * Renders a titled details section for a company as a single lazy-list item; it lists one
 * label-value pair, the creation date formatted by DateUtils.formatDateShort.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import pl.ixrolor.data.model.Company
import pl.ixrolor.util.DateUtils

/**
 * Item composable for the company details section.
 */
class InfoDetailsItem(
    private val company: Company
) {
    @Composable
    fun LazyItemScope.Item() {
        InfoDetailSection(
            title = "Szczegóły",
            details = listOf(
                "Data utworzenia" to DateUtils.formatDateShort(company.createdAt)
            )
        )
    }
}
