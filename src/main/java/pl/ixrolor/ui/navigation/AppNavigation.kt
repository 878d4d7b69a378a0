package pl.ixrolor.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import pl.ixrolor.ui.auth.AccountActivationScreen
import pl.ixrolor.ui.auth.AuthViewModel
import pl.ixrolor.ui.auth.ChangePasswordScreen
import pl.ixrolor.ui.auth.LoginScreen
import pl.ixrolor.ui.auth.NotificationPermissionPrompt
import pl.ixrolor.ui.auth.SignUpScreen
import pl.ixrolor.ui.company.CompaniesView
import pl.ixrolor.ui.company.CompanyDetailsScreen
import pl.ixrolor.ui.company.manager.ManageManagersView
import pl.ixrolor.ui.components.DashboardBottomBar
import pl.ixrolor.ui.components.ProvideAuthViewModel
import pl.ixrolor.ui.events.CreateEventScreen
import pl.ixrolor.ui.events.EventsView
import pl.ixrolor.ui.events.details.EventDetailsScreen
import pl.ixrolor.ui.events.participants.ParticipantsListScreen
import pl.ixrolor.ui.events.video.EventVideoEditScreen
import pl.ixrolor.ui.gallery.GalleryScreen
import pl.ixrolor.ui.notification.NotificationDetailView
import pl.ixrolor.ui.notification.NotificationManagementScreen
import pl.ixrolor.ui.notification.NotificationUserScreen
import pl.ixrolor.ui.notification.SendNotificationScreen
import pl.ixrolor.ui.users.LocalUsersNavController
import pl.ixrolor.ui.users.UserProfileView
import pl.ixrolor.ui.users.takeRegisteredUser

/**
 * Root of the app: checks the stored session once, then shows the screen that the session's state
 * calls for. The whole tree reads the shared AuthViewModel through LocalAuthViewModel.
 */
@Composable
fun AppNavigation(authViewModel: AuthViewModel = AuthViewModel.shared) {
    LaunchedEffect(Unit) {
        authViewModel.checkAuth()
    }
    var showSignUp by rememberSaveable { mutableStateOf(false) }

    ProvideAuthViewModel(authViewModel) {
        when {
            authViewModel.isCheckingAuthStatus -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
            authViewModel.mustChangePassword -> ChangePasswordScreen()
            authViewModel.requiresActivation -> AccountActivationScreen(
                email = authViewModel.emailForActivation.orEmpty(),
                onClose = { authViewModel.requiresActivation = false },
                onActivated = { authViewModel.requiresActivation = false; authViewModel.error = it },
            )
            authViewModel.isAuthenticated -> {
                DashboardScreen()
                NotificationPermissionPrompt(authViewModel)
            }
            showSignUp -> SignUpScreen(
                onClose = { showSignUp = false },
                onSignedUp = {
                    showSignUp = false
                    authViewModel.emailForActivation = it
                    authViewModel.requiresActivation = true
                },
            )
            else -> LoginScreen(authViewModel = authViewModel, onSignUpClick = { showSignUp = true })
        }
    }
}

/**
 * The signed-in shell: the section bar over the NavHost. Sections live in the "dashboard" graph,
 * which the bar pops back to when it switches sections.
 */
@Composable
fun DashboardScreen() {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // The bar highlights by section, so it gets the section route around the current screen.
    val currentRoute = backStackEntry?.destination?.hierarchy
        ?.mapNotNull { it.route }
        ?.firstOrNull { it.endsWith("_section") }
        ?: backStackEntry?.destination?.route.orEmpty()

    Scaffold(
        bottomBar = { DashboardBottomBar(navController, currentRoute) }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = "dashboard",
            modifier = Modifier.padding(padding)
        ) {
            navigation(route = "dashboard", startDestination = "events_section") {
                composable("events_section") { EventsView(navController) }
                composable("companies_section") { CompaniesView(navController) }
                composable("users_section") {
                    CompositionLocalProvider(LocalUsersNavController provides navController) { usersEntryComposable(it) }
                }
                composable("profile_section", content = profileEntryComposable)
            }
            // account
            composable("change_password") {
                Column {
                    TextButton(onClick = { navController.popBackStack() }, content = changePasswordBackButtonLambda)
                    changePasswordEntryComposable(it)
                }
            }
            // users
            composable("user_profile/{userId}") {
                val userId = it.arguments?.getString("userId").orEmpty()
                val registered = remember { takeRegisteredUser(userId) }
                UserProfileView(navController, userId, registered, onUserDeleted = { navController.popBackStack() })
            }
            // companies
            composable("company_details/{companyId}") { entry ->
                CompanyDetailsScreen(
                    navController, entry.arguments?.getString("companyId").orEmpty(), onCompanyDeleted = {}
                )
            }
            composable("manage_managers/{companyId}") { entry ->
                ManageManagersView(navController, entry.arguments?.getString("companyId").orEmpty())
            }
            // events
            composable("event_details/{eventId}") { EventDetailsScreen(navController, it.arguments?.getString("eventId").orEmpty()) }
            composable("create_event/{companyId}") {
                CreateEventScreen(navController, it.arguments?.getString("companyId").orEmpty(), onEventSaved = { navController.popBackStack() })
            }
            composable("edit_event/{eventId}") {
                CreateEventScreen(navController, "", it.arguments?.getString("eventId"), onEventSaved = { navController.popBackStack() })
            }
            // participants
            composable("event_participants/{eventId}") {
                ParticipantsListScreen(navController, it.arguments?.getString("eventId").orEmpty())
            }
            // video and gallery
            composable("event_add_banner/{eventId}") {
                GalleryScreen(navController, it.arguments?.getString("eventId").orEmpty(), onBannerUpdated = {})
            }
            composable("event_add_video/{eventId}") {
                EventVideoEditScreen(navController, it.arguments?.getString("eventId").orEmpty(), onVideoUpdated = {})
            }
            composable("event_edit_video/{eventId}") {
                EventVideoEditScreen(navController, it.arguments?.getString("eventId").orEmpty(), onVideoUpdated = {})
            }
            // notifications
            composable("send_notification/{eventId}") {
                SendNotificationScreen(navController, it.arguments?.getString("eventId").orEmpty())
            }
            composable("notifications_management") { NotificationManagementScreen(navController) }
            composable("user_notifications") { NotificationUserScreen(navController) }
            composable("notification_details/{id}") {
                NotificationDetailView(navController, it.arguments?.getString("id").orEmpty())
            }
        }
    }
}
