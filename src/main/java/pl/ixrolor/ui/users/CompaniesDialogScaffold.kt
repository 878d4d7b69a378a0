/*
 * Builds the company dialog as a Scaffold with CompaniesDialogTopBar as its top bar and
 * CompaniesDialogBody as its content, both given the same viewModel.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

internal data class CompaniesDialogScaffold(
    private val onDismiss: () -> Unit,
    private val viewModel: UserProfileViewModel,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // The content padding from the Scaffold is passed to the body, keeping it below the top
        // bar.
        Scaffold(
            topBar = {
                CompaniesDialogTopBar(
                    onDismiss = onDismiss,
                    viewModel = viewModel,
                    coroutineScope = coroutineScope
                )()
            },
            content = { CompaniesDialogBody(viewModel = viewModel)(it) }
        )
    }
}
