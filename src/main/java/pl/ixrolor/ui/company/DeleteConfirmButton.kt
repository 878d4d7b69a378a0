package pl.ixrolor.ui.company

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/**
 * Confirm button composable for the delete confirm dialog, drawn in the error color.
 */
class DeleteConfirmButton(
    private val viewModel: CompanyDetailsViewModel,
    private val companyId: String,
    private val onCompanyDeleted: () -> Unit,
    private val navController: NavController,
    private val showDeleteConfirmation: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The dialog flag is cleared right after the delete request is issued, without waiting for
        // its result.
        Button(
            onClick = {
                viewModel.deleteCompany(companyId) {
                    // This runs inside the callback given to deleteCompany, so the caller is
                    // notified before this screen is popped.
                    onCompanyDeleted()
                    navController.popBackStack()
                }
                showDeleteConfirmation.value = false
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.error
            )
        ) {
            Text("Usuń")
        }
    }
}
