/*
 * Draws an arrow icon button that pops the current destination off the supplied NavController's
 * back stack when tapped, returning to the previous screen.
 */
package pl.ixrolor.ui.events

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun CreateEventBackButton(navController: NavController) {
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.Default.ArrowBack, "Wstecz")
    }
}
