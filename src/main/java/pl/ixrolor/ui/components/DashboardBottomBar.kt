/*
 * Builds the dashboard's bottom navigation bar with four section tabs, and sends every tap through
 * navigateToSection. The highlighted tab comes from the prefix of the current route. The companies
 * and users tabs are wrapped in RequireAnyRole with the ADMINISTRATOR and MANAGER roles.
 * navigateToSection does nothing if the user is already inside the target section. Otherwise it
 * pops back to "dashboard", saving the current section's state and restoring the target's.
 */
package pl.ixrolor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import pl.ixrolor.R
import pl.ixrolor.ui.navigation.profileNavIconLambda
import pl.ixrolor.ui.navigation.profileNavLabelLambda

@Composable
fun DashboardBottomBar(
    navController: NavController,
    currentRoute: String,
) {
    // Prefix matching lets nested routes select their tab, so "companies_section/details" gives 1.
    // Any route that matches no prefix falls back to 0, which highlights the events tab.
    val selectedTab =
        when {
            currentRoute.startsWith("events_section") -> 0
            currentRoute.startsWith("companies_section") -> 1
            currentRoute.startsWith("users_section") -> 2
            currentRoute.startsWith("profile_section") -> 3
            else -> 0
        }

    NavigationBar {
        NavigationBarItem(
            selected = selectedTab == 0,
            onClick = {
                navigateToSection(navController, "events_section")
            },
            icon = { Icon(Icons.Default.Event, contentDescription = null) },
            label = { Text("Wydarzenia") },
        )

        // Each tab keeps a fixed index whether or not its role gate shows it, so the profile tab
        // stays 3 even when tabs 1 and 2 are hidden.
        RequireAnyRole(
            roles = arrayOf(UserRole.ADMINISTRATOR, UserRole.MANAGER),
        ) {
            NavigationBarItem(
                selected = selectedTab == 1,
                onClick = { navigateToSection(navController, "companies_section") },
                icon = { Icon(Icons.Default.Business, contentDescription = null) },
                label = { Text(stringResource(id = R.string.companies)) },
            )
        }

        RequireAnyRole(
            roles = arrayOf(UserRole.ADMINISTRATOR, UserRole.MANAGER),
        ) {
            NavigationBarItem(
                selected = selectedTab == 2,
                onClick = { navigateToSection(navController, "users_section") },
                icon = { Icon(Icons.Default.People, contentDescription = null) },
                label = { Text(stringResource(id = R.string.users)) },
            )
        }

        NavigationBarItem(
            selected = selectedTab == 3,
            onClick = { navigateToSection(navController, "profile_section") },
            icon = profileNavIconLambda,
            label = profileNavLabelLambda,
        )
    }
}

/**
 * Switches between top-level dashboard sections without stacking copies of them on the back stack.
 */
fun navigateToSection(
    navController: NavController,
    route: String,
) {
    val currentDestination = navController.currentBackStackEntry?.destination?.route
    // "!= true" treats a null current route the same as a non-matching one, so navigation still
    // happens when there is no current entry. Tapping the tab of the section already shown does
    // nothing.
    if (currentDestination?.startsWith(route) != true) {
        navController.navigate(route) {
            // Popping to "dashboard" keeps the back stack from growing as the user switches
            // sections. saveState stores the back stack of the section being left.
            popUpTo("dashboard") {
                saveState = true
            }
            // launchSingleTop stops a duplicate destination being pushed on top. restoreState
            // brings back the back stack saved the last time this section was left.
            launchSingleTop = true
            restoreState = true
        }
    }
}
