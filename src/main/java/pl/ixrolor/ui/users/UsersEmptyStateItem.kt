/*
 * Renders a fixed 300 dp tall, centered lazy-list item that shows the empty-users screen for the
 * current search text and role filter.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pl.ixrolor.data.model.UserRole

@Composable
fun LazyItemScope.UsersEmptyStateItem(
    searchText: MutableState<String>,
    selectedRole: MutableState<UserRole?>,
    showAddUserDialog: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(300.dp),
        contentAlignment = Alignment.Center
    ) {
        // The state values are read here, so the item recomposes when search or role changes; the
        // add callback only sets the dialog flag and leaves showing the dialog to whatever
        // observes that state.
        EmptyUsersScreen(
            searchText = searchText.value,
            selectedRole = selectedRole.value,
            onAddUserClick = { showAddUserDialog.value = true }
        )
    }
}
