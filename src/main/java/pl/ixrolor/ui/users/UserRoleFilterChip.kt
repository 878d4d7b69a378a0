/*
 * Renders the chip for plain users in the role filter row. It is selected while selectedRole
 * equals USER, and a click stores USER and runs viewModel.resetAndSearch on the given scope. The
 * chip reads and writes the role and search text only through MutableState objects that the caller
 * supplies.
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

/**
 * Both MutableState fields belong to the caller, so edits made elsewhere to the search text or
 * role appear in this chip on its next recomposition.
 */
internal class UserRoleFilterChip(
  private val selectedRole: MutableState<UserRole?>,
  private val coroutineScope: CoroutineScope,
  private val viewModel: UsersViewModel,
  private val searchText: MutableState<String>
) {
  @Composable
  operator fun LazyItemScope.invoke() {
    FilterChip(
      selected = selectedRole.value == UserRole.USER,
      onClick = {
        selectedRole.value = UserRole.USER
        coroutineScope.launch {
          // Search text under 3 characters is sent as null, so the role filter applies without a text filter.
          viewModel.resetAndSearch(
            UserRole.USER,
            if (searchText.value.length < 3) null else searchText.value
          )
        }
      },
      label = { Text(UserRole.USER.label) },
      leadingIcon =
        if (selectedRole.value == UserRole.USER) {
          { Icon(Icons.Default.Done, null) }
        } else {
          null
        }
    )
  }
}
