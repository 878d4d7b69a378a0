package pl.ixrolor.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import pl.ixrolor.R
import pl.ixrolor.ui.components.CustomTextField
import pl.ixrolor.ui.components.LocalAuthViewModel

/**
 * Changes the signed-in user's password; on success AuthViewModel signs out, so the login screen
 * shows its message.
 */
@Composable
fun ChangePasswordScreen() {
    // The view model comes from the enclosing LocalAuthViewModel provider, not from a parameter.
    val authViewModel = LocalAuthViewModel.current
    var currentPassword by rememberSaveable { mutableStateOf("") }
    var newPassword by rememberSaveable { mutableStateOf("") }
    var confirmPassword by rememberSaveable { mutableStateOf("") }
    val loading = authViewModel.isLoading

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This image is decorative: a null contentDescription keeps it out of accessibility
        // output.
        Image(painterResource(R.drawable.ic_lock_reset), contentDescription = null, modifier = Modifier.size(72.dp))
        Text(stringResource(R.string.change_password_title), style = MaterialTheme.typography.headlineMedium)
        Text(
            stringResource(R.string.change_password_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The positional arguments are title, placeholder, value and onValueChange.
        CustomTextField(stringResource(R.string.current_password_label), stringResource(R.string.current_password_placeholder),
            currentPassword, { currentPassword = it }, isPassword = true, keyboardType = KeyboardType.Password, isDisabled = loading)
        CustomTextField(stringResource(R.string.new_password_label), stringResource(R.string.new_password_placeholder),
            newPassword, { newPassword = it }, isPassword = true, keyboardType = KeyboardType.Password, isDisabled = loading)
        CustomTextField(stringResource(R.string.confirm_password_label), stringResource(R.string.confirm_password_placeholder),
            confirmPassword, { confirmPassword = it }, isPassword = true, keyboardType = KeyboardType.Password,
            isDisabled = loading, imeAction = ImeAction.Done)
        // The mismatch is flagged only once the confirmation has text, so an untouched form shows
        // no error.
        FieldError(confirmPassword.isNotEmpty() && newPassword != confirmPassword, R.string.passwords_not_match)

        // This is the same error field that LoginScreen shows.
        authViewModel.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        }

        // Enabled only when the current and new passwords are non-empty and the confirmation
        // equals the new one. A non-empty confirmation follows from that equality. The new
        // password is not compared with the current one here.
        Button(
            onClick = { authViewModel.changePassword(currentPassword, newPassword) },
            enabled = !loading && currentPassword.isNotEmpty() && newPassword.isNotEmpty() && newPassword == confirmPassword,
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (loading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.change_password_button))
            }
        }
    }
}
