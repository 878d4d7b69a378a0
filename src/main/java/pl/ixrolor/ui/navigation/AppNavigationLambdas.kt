package pl.ixrolor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import pl.ixrolor.ui.auth.ChangePasswordScreen
import pl.ixrolor.ui.me.ProfileTabContent

/**
 * Composable lambdas used by the navigation shell: screen content, item icons and labels.
 * Screen content lambdas keep AnimatedContentScope as receiver.
 */

/**
 * The NavBackStackEntry argument is ignored here, so this screen reads no route arguments and
 * takes all of its state from ProfileTabContent itself.
 */
internal val profileEntryComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ProfileTabContent()
}

/**
 * As with the other entries, the AnimatedContentScope receiver goes unused; the screen is shown
 * with no arguments from the back stack entry, so anything it needs must come from elsewhere.
 */
internal val changePasswordEntryComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ChangePasswordScreen()
}

/** Icon for the "Wydarzenia" navigation item. */
internal val eventsNavIconLambda: @Composable () -> Unit = {
    Icon(Icons.Filled.CalendarMonth, contentDescription = "Wydarzenia")
}

/** Label for the "Wydarzenia" navigation item. */
internal val eventsNavLabelLambda: @Composable () -> Unit = {
    Text("Wydarzenia")
}

/** Icon for the "Firmy" navigation item. */
internal val companiesNavIconLambda: @Composable () -> Unit = {
    Icon(Icons.Filled.Business, contentDescription = "Firmy")
}

/** Label for the "Firmy" navigation item. */
internal val companiesNavLabelLambda: @Composable () -> Unit = {
    Text("Firmy")
}

/** Icon for the "Użytkownicy" navigation item. */
internal val usersNavIconLambda: @Composable () -> Unit = {
    Icon(Icons.Filled.People, contentDescription = "Użytkownicy")
}

/** Label for the "Użytkownicy" navigation item. */
internal val usersNavLabelLambda: @Composable () -> Unit = {
    Text("Użytkownicy")
}

/** Icon for the "Profil" navigation item. */
internal val profileNavIconLambda: @Composable () -> Unit = {
    Icon(Icons.Filled.Person, contentDescription = "Profil")
}

/** Label for the "Profil" navigation item. */
internal val profileNavLabelLambda: @Composable () -> Unit = {
    Text("Profil")
}

/** Content of the "Powrót" (back) button. */
internal val changePasswordBackButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Powrót")
}
