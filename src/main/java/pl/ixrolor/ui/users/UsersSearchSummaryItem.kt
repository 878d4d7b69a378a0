/*
 * Builds a one-line Polish caption that describes the active user-list filter from the selected
 * role and search text, and shows it in small, top-start-aligned text inside the lazy list.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pl.ixrolor.data.model.UserRole

@Composable
fun LazyItemScope.UsersSearchSummaryItem(
    selectedRole: MutableState<UserRole?>,
    searchText: MutableState<String>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // These local vals shadow the state parameters, so the when below works on plain snapshot
        // values and can smart-cast selectedRole to non-null.
        val selectedRole = selectedRole.value
        val searchText = searchText.value
        
        // Branches are checked in order, so when both filters are set the first one wins: a role
        // plus the text "jan" gives the combined caption, not the role-only one. An empty text
        // with no role falls through to the all-users caption.
        val searchSummary = when {
            selectedRole != null && searchText.isNotEmpty() -> "Wyniki dla: ${getRoleName(selectedRole)} + \"$searchText\""
            selectedRole != null -> "Filtrowanie: ${getRoleName(selectedRole)}"
            searchText.isNotEmpty() -> "Szukanie: \"$searchText\""
            else -> "Wszyscy użytkownicy"
        }
        
        Text(
            text = searchSummary,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
