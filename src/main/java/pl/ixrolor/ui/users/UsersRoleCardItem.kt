/*
 * Shows a horizontally scrolling row of role filter chips inside a tinted card and picks which
 * chips appear from the role of the shared signed-in user. Every chip gets the same selected-role
 * and search-text state plus the coroutine scope and view model, so all chips act on one shared
 * filter state. The role is read from AuthViewModel.shared during composition. For any other role,
 * or when no user is signed in, the row gets no items and the card stays empty.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.ui.auth.AuthViewModel

@Composable
fun LazyItemScope.UsersRoleCardItem(
    selectedRole: MutableState<UserRole?>,
    coroutineScope: CoroutineScope,
    viewModel: UsersViewModel,
    searchText: MutableState<String>
) {
    // The container uses the theme's surface-variant color at 0.3 alpha, so it follows the active
    // color scheme.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
        ),
        shape = MaterialTheme.shapes.medium
    ) {
        // spacedBy puts 8 dp between chips but none before the first or after the last, where the
        // 12 dp content padding applies instead.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Pierwsza opcja - dla administratora i managera
            val currentUser = AuthViewModel.shared.currentUser
            // Roles are compared as exact lowercase strings: a role of "manager" yields one chip,
            // "administrator" yields four, and any other value yields none.
            if (currentUser?.role == "administrator" || AuthViewModel.shared.currentUser?.role == "manager") {
                // The all-roles chip is the only one a manager sees, and it is always placed first.
                item {
                    AllRolesChip(
                        selectedRole = selectedRole,
                        coroutineScope = coroutineScope,
                        viewModel = viewModel,
                        searchText = searchText
                    )
                }
            }
            
            // Pozostałe opcje - tylko dla administratora
            // The three role chips are added only for an administrator, who therefore sees all four
            // chips.
            if (AuthViewModel.shared.currentUser?.role == "administrator") {
                // The order of these item calls fixes the chip order after the all-roles chip:
                // administrator, then manager, then user.
                item {
                    AdministratorRoleChip(
                        selectedRole = selectedRole,
                        coroutineScope = coroutineScope,
                        viewModel = viewModel,
                        searchText = searchText
                    )
                }
                item {
                    ManagerRoleChip(
                        selectedRole = selectedRole,
                        coroutineScope = coroutineScope,
                        viewModel = viewModel,
                        searchText = searchText
                    )
                }
                item {
                    UserRoleChip(
                        selectedRole = selectedRole,
                        coroutineScope = coroutineScope,
                        viewModel = viewModel,
                        searchText = searchText
                    )
                }
            }
        }
    }
}
