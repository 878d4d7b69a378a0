/*
 * Exposes an AuthViewModel through composition and gates UI by the current user's roles.
 * ProvideAuthViewModel must wrap every caller of the role helpers. The helpers read the current
 * user's role names, map them to UserRole, and keep the content or modifiers only when a requested
 * role matches.
 */
package pl.ixrolor.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import pl.ixrolor.ui.auth.AuthViewModel

/**
 * Reading this with no ProvideAuthViewModel above throws this error.
 */
val LocalAuthViewModel: ProvidableCompositionLocal<AuthViewModel> = staticCompositionLocalOf<AuthViewModel> {
    error("AuthViewModel not provided")
}

// Maps a role name to UserRole; unknown names fall back to USER
fun String.toUserRole(): UserRole {
    return when (this.lowercase()) {
        "administrator" -> UserRole.ADMINISTRATOR
        "manager" -> UserRole.MANAGER
        else -> UserRole.USER
    }
}

@Composable
fun Modifier.requireAnyRole(vararg roles: UserRole): Modifier {
    val authViewModel = LocalAuthViewModel.current
    // With no current user the list is empty, so every role check fails.
    val userRoles = authViewModel.currentUser?.roles?.map { it.toUserRole() } ?: emptyList()
    return if (roles.any { it in userRoles }) {
        this
    } else {
        // Returns a bare Modifier, dropping everything chained before this call.
        Modifier
    }
}

@Composable
fun RequireAnyRole(vararg roles: UserRole, content: @Composable () -> Unit) {
    val authViewModel = LocalAuthViewModel.current
    val userRoles = authViewModel.currentUser?.roles?.map { it.toUserRole() } ?: emptyList()
    println("User Roles: $userRoles") // Debugging: Check the roles
    if (roles.any { it in userRoles }) {
        content()
    }
}

@Composable
fun ProvideAuthViewModel(
    authViewModel: AuthViewModel,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalAuthViewModel provides authViewModel,
        content = content
    )
}
