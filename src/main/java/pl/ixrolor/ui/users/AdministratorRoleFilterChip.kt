/*
 * Renders the administrator chip for the users list. It shows as selected while the shared
 * selectedRole holds ADMINISTRATOR. A click stores that role and launches viewModel.resetAndSearch
 * on the supplied scope with the current search text. If a sibling chip is given the same
 * selectedRole state, this click deselects it.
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

internal class AdministratorRoleFilterChip(
  private val selectedRole: MutableState<UserRole?>,
  private val coroutineScope: CoroutineScope,
  private val viewModel: UsersViewModel,
  private val searchText: MutableState<String>
) {
  @Composable
  operator fun LazyItemScope.invoke() {
    FilterChip(
      selected = selectedRole.value == UserRole.ADMINISTRATOR,
      onClick = {
        selectedRole.value = UserRole.ADMINISTRATOR
        coroutineScope.launch {
          // Text of 3 or more characters is passed unchanged, so "ab" sends null while "abc" sends
          // "abc".
          viewModel.resetAndSearch(
            UserRole.ADMINISTRATOR,
            if (searchText.value.length < 3) null else searchText.value
          )
        }
      },
      label = { Text(UserRole.ADMINISTRATOR.label) },
      leadingIcon =
        if (selectedRole.value == UserRole.ADMINISTRATOR) {
          { Icon(Icons.Default.Done, null) }
        } else {
          null
        }
    )
  }
}
