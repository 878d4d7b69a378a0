/*
 * Builds the users screen's top app bar with a fixed title and a single refresh action tied to the
 * supplied scroll behavior. The refresh button hands all of the shared state it holds (scope, view
 * model, refresh flag, role filter and search text) to refreshUsersList. The bar itself keeps no
 * state of its own.
 */
package pl.ixrolor.ui.users

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserRole

internal class UsersTopAppBar(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val scope: CoroutineScope,
    private val viewModel: UsersViewModel,
    private val isRefreshing: MutableState<Boolean>,
    private val selectedRole: MutableState<UserRole?>,
    private val searchText: MutableState<String>,
) {
    /**
     * TopAppBar and TopAppBarScrollBehavior are experimental Material3 APIs, hence the opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    internal operator fun invoke() {
        TopAppBar(
            title = {
                Text(text = "Użytkownicy")
            },
            actions = {
                IconButton(onClick = {
                    refreshUsersList(
                        scope = scope,
                        viewModel = viewModel,
                        isRefreshing = isRefreshing,
                        selectedRole = selectedRole,
                        searchText = searchText,
                    )
                }) {
                    Icon(Icons.Default.Refresh, contentDescription = "Odśwież")
                }
            },
            scrollBehavior = scrollBehavior,
        )
    }
}
