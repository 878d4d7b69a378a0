/*
 * Draws a back-arrow button that pops the navigation back stack to return to the previous
 * destination.
 */
package pl.ixrolor.ui.company

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun CompanyDetailsBackButton(navController: NavController) {
    IconButton(onClick = { navController.popBackStack() }) {
        // The content description gives this icon-only button a spoken label for accessibility
        // services.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
