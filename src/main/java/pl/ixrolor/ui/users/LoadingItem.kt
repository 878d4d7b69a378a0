/*
 * Shows a centered progress spinner as the pagination row. When the row enters composition, it
 * asks the view model for the next page, filtered by the selected role.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pl.ixrolor.data.model.UserRole

// Loading indicator for pagination
class LoadingItem(
    private val viewModel: UsersViewModel,
    private val selectedRole: MutableState<UserRole?>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The Unit key starts the request once each time the row enters composition. The request
        // is not repeated on recomposition.
        LaunchedEffect(Unit) {
            // The role is read when the effect starts, so later role changes do not restart it.
            viewModel.loadNextPageIfNeeded(selectedRole.value)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}
