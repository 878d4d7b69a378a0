package pl.ixrolor.ui.users

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.UserRole

/** The app's NavController, for the users section, whose entry takes no arguments. */
internal val LocalUsersNavController = staticCompositionLocalOf<NavController> { error("NavController not provided") }

/**
 * The users section: searchable, role-filtered list with paging, a refresh action and the add-user
 * dialog. The filter survives a visit to a profile, and the list is read again on each return.
 */
@Composable
fun UsersTabContent(viewModel: UsersViewModel = viewModel()) {
    // Throws when no provider for LocalUsersNavController sits above this composable.
    val navController = LocalUsersNavController.current
    val scope = rememberCoroutineScope()
    // Saveable, so the search text and role survive recreation and a visit to a profile and back.
    val searchText = rememberSaveable { mutableStateOf("") }
    val selectedRole = rememberSaveable { mutableStateOf<UserRole?>(null) }
    // Plain remember: these go back to their defaults when the screen is recreated.
    val showStats = remember { mutableStateOf(true) }
    val showAddUserDialog = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Runs each time this enters composition, so the list is read again on every return. Text
    // under three characters is sent as null: "ab" goes as null, "abc" as is.
    LaunchedEffect(Unit) {
        viewModel.resetAndSearch(selectedRole.value, searchText.value.takeIf { it.length >= 3 })
    }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { UsersTopAppBar(scrollBehavior, scope, viewModel, isRefreshing, selectedRole, searchText)() },
        floatingActionButton = { AddUserFab(showAddUserDialog)() },
    ) { padding ->
        UsersViewContent(viewModel, searchText, scope, selectedRole, showStats, showAddUserDialog, navController, isRefreshing)(padding)
    }

    if (showAddUserDialog.value) {
        AddUserDialog(
            onDismiss = { showAddUserDialog.value = false },
            onUserAdded = { response ->
                showAddUserDialog.value = false
                registeredUser = response
                scope.launch { UserProfileNavigation(viewModel, navController, response.userId, selectedRole, searchText)() }
            }
        )
    }

    // Shown while errorMessage is set; both dismissing and OK clear it, which closes the dialog.
    viewModel.errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.errorMessage = null },
            confirmButton = { TextButton(onClick = { viewModel.errorMessage = null }, content = AddUserDialogLambdas.okText) },
            title = AddUserDialogLambdas.errorTitle,
            text = { Text(message) }
        )
    }
}

// The add-user reply, held in memory for the profile that opens right after it.
private var registeredUser: RegisterUserResponse? = null

/** The reply for [userId] when its profile opens right after adding it; any other profile gets none. */
internal fun takeRegisteredUser(userId: String): RegisterUserResponse? =
    registeredUser?.takeIf { it.userId == userId }.also { registeredUser = null }

/** Reads the list again with the current filter; [isRefreshing] is up while it loads. */
internal fun refreshUsersList(
    scope: CoroutineScope,
    viewModel: UsersViewModel,
    isRefreshing: MutableState<Boolean>,
    selectedRole: MutableState<UserRole?>,
    searchText: MutableState<String>,
) {
    // Raised inside the coroutine, and the finally drops it on success, failure or cancellation
    // alike.
    scope.launch {
        isRefreshing.value = true
        try {
            // Same rule as the first load: text under three characters goes as null.
            viewModel.resetAndSearch(selectedRole.value, searchText.value.takeIf { it.length >= 3 })
        } finally {
            isRefreshing.value = false
        }
    }
}

internal fun setShowAddUserDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun getSearchText(state: MutableState<String>): String = state.value

internal fun setSearchText(state: MutableState<String>, value: String) { state.value = value }

internal fun getSelectedRole(state: MutableState<UserRole?>): UserRole? = state.value

/** Polish name of a role, for the filter chips, the role picker and the filter summary. */
internal fun getRoleName(role: UserRole): String = when (role) {
    // No else branch, so a new UserRole constant fails to compile until it gets a name here.
    UserRole.ADMINISTRATOR -> "Administrator"
    UserRole.MANAGER -> "Manager"
    UserRole.USER -> "Użytkownik"
}

internal val UserRole.label: String get() = getRoleName(this)
