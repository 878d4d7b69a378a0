package pl.ixrolor.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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

/**
 * Email and password sign-in. Loading and error state come from authViewModel, and account
 * creation is handed to onSignUpClick.
 */
@Composable
fun LoginScreen(
    authViewModel: AuthViewModel,
    onSignUpClick: () -> Unit,
) {
    // rememberSaveable keeps both values, the password included, in saved instance state across
    // activity recreation.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This logo is decorative, so it has no content description.
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
        )
        Text(stringResource(R.string.welcome_message), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
        Text(
            stringResource(R.string.login_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // Both fields are disabled while a request runs, so the submitted values cannot change
        // underneath it.
        CustomTextField(
            title = stringResource(R.string.email_label),
            placeholder = stringResource(R.string.email_placeholder),
            value = email,
            onValueChange = { email = it },
            keyboardType = KeyboardType.Email,
            isDisabled = authViewModel.isLoading,
        )
        CustomTextField(
            title = stringResource(R.string.password_label),
            placeholder = stringResource(R.string.password_placeholder),
            value = password,
            onValueChange = { password = it },
            isPassword = true,
            keyboardType = KeyboardType.Password,
            isDisabled = authViewModel.isLoading,
            imeAction = ImeAction.Done,
        )

        // A null error hides the text entirely.
        authViewModel.error?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // Only loading disables this button. Empty email or password are still passed to login.
        Button(
            onClick = { authViewModel.login(email, password) },
            enabled = !authViewModel.isLoading,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The spinner replaces the label only while loading, and its 20 dp size keeps it
            // inside the button.
            if (authViewModel.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.login_button))
            }
        }

        Text(stringResource(R.string.or_label), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(
            stringResource(R.string.contact_for_account),
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
        )
        OutlinedButton(
            onClick = onSignUpClick,
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletonsLoginScreenKt.createAccountLabel,
        )
    }
}
