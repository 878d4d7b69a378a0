package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope

/**
 * Top bar of the companies dialog with search: the class form of
 * UserProfileManagerCompaniesDialogTopBar, with the dialog's own title.
 */
internal data class CompaniesDialogTopBar(
    private val onDismiss: () -> Unit,
    private val viewModel: UserProfileViewModel,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        UserProfileManagerCompaniesDialogTopBar(onDismiss, viewModel, coroutineScope) {
            ManagerCompaniesDialogTitle()
        }
    }
}

/** Full-screen dialog assigning companies to a manager, with a search over the companies. */
@Composable
fun CompaniesDialog(
    viewModel: UserProfileViewModel,
    onDismiss: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        viewModel.fetchManagerCompaniesAssignment()
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
            CompaniesDialogScaffold(onDismiss = onDismiss, viewModel = viewModel, coroutineScope = coroutineScope)()
        }
    }

    if (viewModel.showError) {
        AlertDialog(
            onDismissRequest = { viewModel.showError = false },
            confirmButton = {
                TextButton(onClick = { viewModel.showError = false }, content = { ManagerCompaniesDialogOkText(this) })
            },
            title = { ManagerCompaniesDialogErrorTitle() },
            text = { Text(viewModel.errorMessage ?: "Wystąpił nieznany błąd") }
        )
    }
}
