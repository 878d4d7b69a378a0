/*
 * Builds the users screen as a lazy list: a search header, an optional stats header, a role filter
 * and a reset-filters button, followed by a loading placeholder, an empty-list message, or the
 * user rows with a load-more item. The caller passes in all of the screen state as MutableState
 * values, and the list also reads the viewModel's isLoading, usersResponse and hasMorePages while
 * composing, so a change to any of them recomposes it. Filter actions launch viewModel calls on
 * the supplied coroutine scope. A translucent spinner overlay marks a refresh, or a reload while a
 * list is already shown.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.UserRole

internal class UsersViewContent(
    private val viewModel: UsersViewModel,
    private val searchText: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val selectedRole: MutableState<UserRole?>,
    private val showStats: MutableState<Boolean>,
    private val showAddUserDialog: MutableState<Boolean>,
    private val navController: NavController,
    private val isRefreshing: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The top padding follows the passed-in paddingValues, but the bottom is a fixed 86.dp
        // whatever paddingValues holds.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = 86.dp,
                ),
            contentPadding =
                PaddingValues(bottom = 16.dp),
        ) {
            usersList()
        }

        // Overlay while refreshing or reloading an already shown list
        if (isRefreshing.value || (viewModel.isLoading && viewModel.usersResponse != null)) {
            // A first load with no response yet shows LoadingPlaceholder inside the list instead,
            // so this overlay only covers a refresh or rows that are already listed.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }

    private fun LazyListScope.usersList() {
        item {
            SearchHeader(searchText, coroutineScope, viewModel, selectedRole)
        }

        if (showStats.value) {
            item {
                StatsHeader(showStats, viewModel)
            }
        }

        item {
            RoleFilter(selectedRole, coroutineScope, viewModel, searchText)
        }

        // Reset button
        if (viewModel.usersResponse != null) {
            // This item is added whenever a response exists, but ResetFilterButton renders nothing
            // when neither a role nor search text is set.
            item {
                ResetFilterButton(selectedRole, searchText)
            }
        }

        when {
            // The branches are checked in order, so a load whose response holds zero users shows
            // the empty message, not the placeholder.
            viewModel.isLoading && viewModel.usersResponse == null -> {
                item {
                    LoadingPlaceholder()
                }
            }

            viewModel.usersResponse?.users?.isEmpty() == true -> {
                item {
                    EmptyUsersMessage(searchText, selectedRole, showAddUserDialog)
                }
            }

            viewModel.usersResponse != null -> {
                val users = viewModel.usersResponse!!.users
                // Rows are identified by their position only, because no key is given to items.
                items(users.size) { index ->
                    val user = users[index]
                    UserListRow(user, navController)
                }

                // Load more button
                if (viewModel.hasMorePages && !viewModel.isLoading) {
                    // The item is hidden while any load runs, so it vanishes during a page fetch
                    // and comes back once isLoading is false.
                    item {
                        LoadMoreItem(viewModel, selectedRole)
                    }
                }
            }
        }
    }

    /** Clears the role and the search and reads the whole list again; shown only while one is set. */
    @Composable
    private fun ResetFilterButton(selectedRole: MutableState<UserRole?>, searchText: MutableState<String>) {
        if (selectedRole.value == null && searchText.value.isEmpty()) return
        // Clearing both states makes the next recomposition drop this button, and the search
        // reruns with no role and no text.
        TextButton(
            onClick = {
                selectedRole.value = null
                searchText.value = ""
                coroutineScope.launch { viewModel.resetAndSearch(null, null) }
            },
            modifier = Modifier.padding(horizontal = 8.dp),
        ) {
            Text("Wyczyść filtry")
        }
    }
}
