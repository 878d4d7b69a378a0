/*
 * Renders the search field as a lazy list item, copies every edit into the shared searchText state
 * and, for qualifying input, launches viewModel.resetAndSearch in the given scope with the current
 * role filter.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.ui.components.ModernSearchBar

internal class SearchBarItem(
    private val searchText: MutableState<String>,
    private val scope: CoroutineScope,
    private val viewModel: UsersViewModel,
    private val selectedRole: MutableState<UserRole?>,
) {
    @Composable
    internal operator fun LazyItemScope.invoke() {
        ModernSearchBar(
            value = getSearchText(searchText),
            onValueChange = { text ->
                setSearchText(searchText, text)
                // Search only once the query is cleared or has at least 3 characters
                if (text.isEmpty() || text.length >= 3) {
                    // Each qualifying keystroke launches its own coroutine and earlier launches
                    // are not cancelled here, so typing abcd starts searches for abc and abcd.
                    scope.launch {
                        viewModel.resetAndSearch(
                            role = getSelectedRole(selectedRole),
                            query = text.ifEmpty { null },
                        )
                    }
                }
            },
            modifier =
                Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 4.dp,
                ),
            placeholder = "Szukaj użytkowników",
        )
    }
}
