package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Password reset part of the edit-user dialog: the switch that turns the reset on, the new password
 * with its confirmation and strength, and the two options sent with the reset.
 */
@Composable
internal fun EditUserDialogPasswordFields(
    passwordsMatch: Boolean,
    isPasswordResetEnabled: MutableState<Boolean>,
    newPassword: MutableState<String>,
    confirmPassword: MutableState<String>,
    sendPasswordEmail: MutableState<Boolean>,
    requirePasswordChange: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all free width, pushing the switch to the end of the row.
            Text("Resetuj hasło", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            Switch(checked = isPasswordResetEnabled.value, onCheckedChange = { isPasswordResetEnabled.value = it })
        }
        // Switching off hides the fields but clears nothing: the typed passwords and both options
        // stay in their states.
        if (isPasswordResetEnabled.value) {
            // The masking changes only what is drawn; newPassword holds the plain text.
            OutlinedTextField(
                value = newPassword.value,
                onValueChange = { newPassword.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { EditUserDialogNewPasswordLabel() },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            // Takes newPassword.value on each recomposition, so it follows every keystroke.
            PasswordStrengthIndicator(newPassword.value)
            // The caller decides passwordsMatch; only this field shows the error, and null
            // supportingText leaves no error line at all.
            OutlinedTextField(
                value = confirmPassword.value,
                onValueChange = { confirmPassword.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { EditUserDialogConfirmPasswordLabel() },
                isError = !passwordsMatch,
                supportingText = if (passwordsMatch) null else { { Text("Hasła nie są identyczne") } },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Both options can be seen and changed only while the reset switch is on.
                Checkbox(checked = sendPasswordEmail.value, onCheckedChange = { sendPasswordEmail.value = it })
                Text("Wyślij nowe hasło e-mailem")
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = requirePasswordChange.value, onCheckedChange = { requirePasswordChange.value = it })
                Text("Wymagaj zmiany hasła przy logowaniu")
            }
        }
    }
}
