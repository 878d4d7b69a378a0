/*
 * Renders the manager chip: it reads the shared selectedRole to decide whether it is selected and
 * whether to show a Done icon. A click writes MANAGER into that state, then calls
 * viewModel.resetAndSearch inside a coroutine on the supplied scope.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.UserRole

internal class ManagerRoleFilterChip(
  private val selectedRole: MutableState<UserRole?>,
  private val coroutineScope: CoroutineScope,
  private val viewModel: UsersViewModel,
  private val searchText: MutableState<String>
) {
  @Composable
  operator fun LazyItemScope.invoke() {
    FilterChip(
      selected = selectedRole.value == UserRole.MANAGER,
      onClick = {
        selectedRole.value = UserRole.MANAGER
        coroutineScope.launch {
          // The current search text is kept when the role changes; text under 3 characters is
          // passed as null, as the search field does.
          viewModel.resetAndSearch(
            UserRole.MANAGER,
            if (searchText.value.length < 3) null else searchText.value
          )
        }
      },
      label = { Text(UserRole.MANAGER.label) },
      leadingIcon =
        if (selectedRole.value == UserRole.MANAGER) {
          { Icon(Icons.Default.Done, null) }
        } else {
          null
        }
    )
  }
}
