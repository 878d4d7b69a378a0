/*
 * Draws a back-arrow icon button that pops the given navigation controller's back stack when
 * tapped.
 */
package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import pl.ixrolor.R

@Composable
internal fun UserProfileViewBackButton(navController: NavController) {
    // The Boolean returned by popBackStack is ignored.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.button_back))
    }
}
