/*
 * Shows a bottom sheet where an administrator enters a new company's name and description and
 * submits it. AddCompanySheet wraps a title, CompanyForm and two buttons, and places all of it
 * inside a role check. CompanyForm binds its text fields straight to properties of
 * CompaniesViewModel, and the view model's error strings decide how each field is marked.
 * Submitting and validating are left to the view model, while closing on cancel is left to the
 * caller's onDismiss.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pl.ixrolor.ui.components.RequireAnyRole
import pl.ixrolor.ui.components.UserRole

@Composable
fun AddCompanySheet(
    viewModel: CompaniesViewModel,
    onDismiss: () -> Unit
) {
    // The whole sheet is passed as content to RequireAnyRole, with ADMINISTRATOR as the only
    // listed role, so whether it appears depends on that check.
    RequireAnyRole(roles = arrayOf(UserRole.ADMINISTRATOR)) {
        // A swipe down or a tap outside calls the same onDismiss as the cancel button, so the
        // caller owns both ways of closing.
        ModalBottomSheet(
            onDismissRequest = onDismiss
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Nowa firma",
                    modifier = Modifier
                        .padding(bottom = 16.dp),
                    style = MaterialTheme.typography.headlineSmall
                )

                CompanyForm(
                    viewModel = viewModel
                )

                // Enabled is read from isFormValid on each recomposition, so the button is
                // disabled whenever the view model reports the form as invalid.
                Button(
                    onClick = {
                        // addCompany only launches its work; it clears showAddCompanySheet once the
                        // company was added, which closes the sheet, and keeps it open on failure.
                        viewModel.addCompany()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    enabled = viewModel.isFormValid
                ) {
                    Text("Dodaj")
                }

                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.padding(bottom = 16.dp)
                ) {
                    Text("Anuluj")
                }
            }
        }
    }
}

@Composable
fun CompanyForm(
    viewModel: CompaniesViewModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each keystroke is written into viewModel.newCompanyName, and the field displays whatever
        // value the view model holds. A non-null nameError turns on the error styling and shows
        // the message below the field, while null hides both.
        OutlinedTextField(
            value = viewModel.newCompanyName,
            onValueChange = { viewModel.newCompanyName = it },
            label = { Text("Nazwa firmy") },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            isError = viewModel.nameError != null,
            supportingText = {
                viewModel.nameError?.let { error ->
                    Text(error)
                }
            }
        )

        // Unlike the name field, this one is multi-line: it starts at three lines high and grows
        // to at most six.
        OutlinedTextField(
            value = viewModel.newCompanyDescription,
            onValueChange = { viewModel.newCompanyDescription = it },
            label = { Text("Opis") },
            modifier = Modifier
                .fillMaxWidth(),
            isError = viewModel.descriptionError != null,
            supportingText = {
                viewModel.descriptionError?.let { error ->
                    Text(error)
                }
            },
            singleLine = false,
            maxLines = 6,
            minLines = 3
        )
    }
}

/**
 * Holds label lambdas with the same texts the composables above use inline. The RowScope receivers
 * match the content slots of Button and TextButton, and the plain ones match the label slot of a
 * text field.
 */
object AddCompanySheet {
    val addLabel: @Composable (RowScope.() -> Unit) = {
                    Text("Dodaj")
                }
    val cancelLabel: @Composable (RowScope.() -> Unit) = {
                    Text("Anuluj")
                }
    val nameLabel: @Composable (() -> Unit) = {
                Text("Nazwa firmy")
            }
    val descriptionLabel: @Composable (() -> Unit) = {
                Text("Opis")
            }
}
