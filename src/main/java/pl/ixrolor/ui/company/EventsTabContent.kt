/*
 * Pulls the event list out of the loaded company details and hands it to EventsContent, along with
 * the view model, company id and navigator.
 */
package pl.ixrolor.ui.company

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import pl.ixrolor.data.model.CompanyDetails

@Composable
fun EventsTabContent(
    details: CompanyDetails,
    viewModel: CompanyDetailsViewModel,
    companyId: String,
    navController: NavController
) {
    EventsContent(
        events = details.events,
        viewModel = viewModel,
        companyId = companyId,
        navController = navController
    )
}
