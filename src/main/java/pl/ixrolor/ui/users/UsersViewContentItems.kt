/*
 * Items of the users screen's lazy list. Most are LazyItemScope extensions that build a helper
 * object (search bar, role card, role chips, loader) and invoke it with the item scope. The
 * MutableState values come from UsersTabContent, so a write made inside a helper changes the whole
 * screen's filter or dialog state. StatsHeader reads the latest reply's pagination,
 * ImprovedUserCard draws one row, and EmptyUsersScreen picks its message from the current filters.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserListItem
import pl.ixrolor.data.model.UserRole

// The items of UsersViewContent's list, each handing over to the list-item class that draws it.

@Composable
internal fun LazyItemScope.SearchHeader(
    searchText: MutableState<String>,
    scope: CoroutineScope,
    viewModel: UsersViewModel,
    selectedRole: MutableState<UserRole?>,
) = with(SearchBarItem(searchText, scope, viewModel, selectedRole)) { this@SearchHeader.invoke() }

/**
 * Gets the same four values as each role chip below.
 */
@Composable
internal fun LazyItemScope.RoleFilter(
    selectedRole: MutableState<UserRole?>,
    coroutineScope: CoroutineScope,
    viewModel: UsersViewModel,
    searchText: MutableState<String>,
) = UsersRoleCardItem(selectedRole, coroutineScope, viewModel, searchText)

/**
 * Passes the raw states on; EmptyUsersScreen instead takes plain values and a callback.
 */
@Composable
internal fun LazyItemScope.EmptyUsersMessage(
    searchText: MutableState<String>,
    selectedRole: MutableState<UserRole?>,
    showAddUserDialog: MutableState<Boolean>,
) = UsersEmptyStateItem(searchText, selectedRole, showAddUserDialog)

/**
 * LoadingItem returns a function of the item scope, which is called with this. The role goes along
 * because UsersViewModel.loadNextPageIfNeeded takes the role for each page.
 */
@Composable
internal fun LazyItemScope.LoadMoreItem(viewModel: UsersViewModel, selectedRole: MutableState<UserRole?>) =
    LoadingItem(viewModel, selectedRole)(this)

/**
 * NavigateToUserProfile builds the click handler. The padding spaces the rows 16dp from the sides
 * and 4dp apart.
 */
@Composable
internal fun UserListRow(user: UserListItem, navController: NavController) = ImprovedUserCard(
    item = user,
    onClick = NavigateToUserProfile(navController, user),
    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
)

/** How many users the current filter found; the close button hides it. */
@Composable
internal fun StatsHeader(showStats: MutableState<Boolean>, viewModel: UsersViewModel) {
    // Draws nothing until a reply with a total exists. Appended pages keep the newest reply's
    // pagination, since UsersViewModel copies only the users.
    val total = viewModel.usersResponse?.pagination?.total ?: return
    Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weight takes the free width, so the close button stays at the end.
        Text("Znaleziono użytkowników: $total", style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        // showStats comes from remember, not rememberSaveable, so a hidden header can come back
        // when the screen is composed again.
        IconButton(onClick = { showStats.value = false }) { Icon(Icons.Default.Close, contentDescription = "Ukryj") }
    }
}

/**
 * A fixed 300dp area with a centred spinner.
 */
@Composable
internal fun LoadingPlaceholder() = Box(
    modifier = Modifier.fillMaxWidth().height(300.dp),
    contentAlignment = Alignment.Center
) { CircularProgressIndicator() }

@Composable
internal fun ImprovedUserCard(item: UserListItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // With onClick the whole card is clickable; the caller's modifier comes first and fillMaxWidth
    // is added after it.
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Icon(Icons.Default.Person, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            // The weight lets the name column fill the space between the icon and the role label.
            Column(modifier = Modifier.weight(1f)) {
                Text("${item.name} ${item.lastName}", style = MaterialTheme.typography.titleMedium)
                Text(item.email, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // UserRoleLabel returns a composable function, which is called here.
            UserRoleLabel(item)()
        }
    }
}

/**
 * Takes plain values, so the caller decides what the add button does.
 */
@Composable
internal fun EmptyUsersScreen(searchText: String, selectedRole: UserRole?, onAddUserClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(Icons.Default.PersonSearch, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        // The first message appears only with empty search text and no role. Any text, even one or
        // two letters that the search skips, selects the second.
        Text(
            if (searchText.isEmpty() && selectedRole == null) "Brak użytkowników" else "Nie znaleziono użytkowników",
            style = MaterialTheme.typography.titleMedium
        )
        Button(onClick = onAddUserClick) { Text("Dodaj użytkownika") }
    }
}

// The role chips of UsersRoleCardItem's row, in order: all roles, then administrators, managers
// and users.

@Composable
internal fun LazyItemScope.AllRolesChip(
    selectedRole: MutableState<UserRole?>,
    coroutineScope: CoroutineScope,
    viewModel: UsersViewModel,
    searchText: MutableState<String>,
) = with(AllRolesFilterChip(selectedRole, coroutineScope, viewModel, searchText)) { this@AllRolesChip.invoke() }

/**
 * The administrators chip.
 */
@Composable
internal fun LazyItemScope.AdministratorRoleChip(
    selectedRole: MutableState<UserRole?>,
    coroutineScope: CoroutineScope,
    viewModel: UsersViewModel,
    searchText: MutableState<String>,
) = with(AdministratorRoleFilterChip(selectedRole, coroutineScope, viewModel, searchText)) { this@AdministratorRoleChip.invoke() }

/**
 * The managers chip.
 */
@Composable
internal fun LazyItemScope.ManagerRoleChip(
    selectedRole: MutableState<UserRole?>,
    coroutineScope: CoroutineScope,
    viewModel: UsersViewModel,
    searchText: MutableState<String>,
) = with(ManagerRoleFilterChip(selectedRole, coroutineScope, viewModel, searchText)) { this@ManagerRoleChip.invoke() }

/**
 * The chip for plain users.
 */
@Composable
internal fun LazyItemScope.UserRoleChip(
    selectedRole: MutableState<UserRole?>,
    coroutineScope: CoroutineScope,
    viewModel: UsersViewModel,
    searchText: MutableState<String>,
) = with(UserRoleFilterChip(selectedRole, coroutineScope, viewModel, searchText)) { this@UserRoleChip.invoke() }
