package pl.ixrolor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import pl.ixrolor.ui.users.UsersTabContent

internal val usersEntryComposable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    UsersTabContent()
}
