/*
 * Draws the personal-data part of the user edit dialog: a heading, then four outlined text fields
 * for first name, last name, email and phone, stacked at full width. The class itself is a
 * composable function value that takes a ColumnScope, so it can be passed where such content is
 * expected. It keeps no state of its own. Each field shows the current text of a MutableState that
 * the caller supplies and writes every edit back to it, so the caller can read what was typed.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * All four states belong to the caller. Several components can share the same instances and see
 * each other's writes.
 */
internal class EditUserDialogFormContent(
    private val nameState: MutableState<String>,
    private val lastNameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val phoneState: MutableState<String>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // The cardScope parameter is not used. This Column lays out its own children with 16dp
        // padding on every side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Dane użytkownika",
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )

            // Each keystroke stores the field's whole new text in nameState. The recomposition
            // that follows reads nameState.value, so without this write the field would keep
            // showing its old text.
            OutlinedTextField(
                value = nameState.value,
                onValueChange = { nameState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                label = { Text("Imię") }
            )

            OutlinedTextField(
                value = lastNameState.value,
                onValueChange = { lastNameState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                label = { Text("Nazwisko") }
            )

            OutlinedTextField(
                value = emailState.value,
                onValueChange = { emailState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                label = { Text("Email") }
            )

            OutlinedTextField(
                value = phoneState.value,
                onValueChange = { phoneState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                label = { Text("Telefon") }
            )
        }
    }
}
