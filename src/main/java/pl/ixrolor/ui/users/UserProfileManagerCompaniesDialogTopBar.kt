/*
 * Builds the dialog's top app bar with an overridable title, a close icon that calls onDismiss,
 * and a save button. The save button launches saveCompanyAssignments in the caller's scope and
 * closes the dialog only after that suspend call returns.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UserProfileManagerCompaniesDialogTopBar(
    onDismiss: () -> Unit,
    viewModel: UserProfileViewModel,
    coroutineScope: CoroutineScope,
    title: @Composable () -> Unit = { Text("Przypisane Firmy") }
) {
    TopAppBar(
        title = title,
        navigationIcon = {
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = "Zamknij") }
        },
        actions = {
            TextButton(
                onClick = {
                    coroutineScope.launch {
                        // onDismiss runs only after this returns, so the dialog stays open during
                        // the save. If the call throws, the dialog is not closed.
                        viewModel.saveCompanyAssignments()
                        onDismiss()
                    }
                },
                enabled = !viewModel.isLoading
            ) {
                // While the view model reports isLoading, the button is disabled and shows a small
                // spinner in place of its label.
                if (viewModel.isLoading) CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                else Text("ZAPISZ")
            }
        }
    )
}
