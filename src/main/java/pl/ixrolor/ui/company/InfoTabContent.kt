/*
 * Passes only the company record from the details to InfoContent.
 */
package pl.ixrolor.ui.company

import androidx.compose.runtime.Composable
import pl.ixrolor.data.model.CompanyDetails

@Composable
fun InfoTabContent(details: CompanyDetails) {
    InfoContent(details.company)
}
