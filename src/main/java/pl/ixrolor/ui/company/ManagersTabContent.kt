/*
 * Passes only the managers list from the loaded details, plus the navigator, on to
 * ManagersContent.
 */
package pl.ixrolor.ui.company

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import pl.ixrolor.data.model.CompanyDetails

@Composable
fun ManagersTabContent(
    details: CompanyDetails,
    navController: NavController
) {
    ManagersContent(
        managers = details.managers,
        navController = navController
    )
}
