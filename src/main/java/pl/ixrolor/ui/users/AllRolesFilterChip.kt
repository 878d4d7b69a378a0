/*
 * Renders the chip that clears the role filter: it is selected while selectedRole is null, and a
 * click sets it back to null and starts a new search. The search text is read from the shared
 * state when the chip is clicked, so switching to all roles keeps the current query.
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

internal class AllRolesFilterChip(
  private val selectedRole: MutableState<UserRole?>,
  private val coroutineScope: CoroutineScope,
  private val viewModel: UsersViewModel,
  private val searchText: MutableState<String>
) {
  @Composable
  operator fun LazyItemScope.invoke() {
    FilterChip(
      selected = selectedRole.value == null,
      onClick = {
        selectedRole.value = null
        coroutineScope.launch {
          // A null role asks for every role, and search text under 3 characters is likewise sent as null.
          viewModel.resetAndSearch(null, if (searchText.value.length < 3) null else searchText.value)
        }
      },
      label = { Text("Wszyscy") },
      leadingIcon =
        if (selectedRole.value == null) {
          { Icon(Icons.Default.Done, null) }
        } else {
          null
        }
    )
  }
}
