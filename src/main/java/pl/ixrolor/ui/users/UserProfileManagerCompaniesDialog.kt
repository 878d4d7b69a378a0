/*
 * Shows a full-screen dialog of the view model's manager companies, each row with a checkbox that
 * reports changes straight to the view model. When the dialog opens, it fetches the current
 * assignments. Saving and closing happen in the top bar, which gets the same view model and a
 * scope remembered here. A separate alert shows while showError is set.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun UserProfileManagerCompaniesDialog(
    viewModel: UserProfileViewModel,
    onDismiss: () -> Unit
) {
    // This scope is cancelled when the dialog leaves composition, and the top bar launches its
    // save coroutine in it.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the fetch runs once on entry rather than on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchManagerCompaniesAssignment()
    }

    // Clicks outside do not close the dialog, but back press still calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
            Scaffold(
                topBar = {
                    UserProfileManagerCompaniesDialogTopBar(
                        onDismiss = onDismiss,
                        viewModel = viewModel,
                        coroutineScope = coroutineScope
                    )
                }
            ) { padding ->
                LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
                    items(viewModel.managerCompanies) { company ->
                        Row {
                            // The checked state always comes from the company, so the box changes
                            // only once the view model updates managerCompanies.
                            Checkbox(
                                checked = company.isAssignedBool(),
                                onCheckedChange = { isChecked ->
                                    viewModel.updateCompanyAssignment(company.id, isChecked)
                                }
                            )
                            Text(company.name)
                        }
                    }
                }
            }
        }
    }

    if (viewModel.showError) {
        // OK and dismiss both clear showError. When errorMessage is null, the alert shows fixed
        // fallback text.
        AlertDialog(
            onDismissRequest = { viewModel.showError = false },
            confirmButton = {
                TextButton(onClick = { viewModel.showError = false }) { Text("OK") }
            },
            title = { Text("Błąd") },
            text = { Text(viewModel.errorMessage ?: "Wystąpił nieznany błąd") }
        )
    }
}
