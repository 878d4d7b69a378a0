package pl.ixrolor.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import pl.ixrolor.R
import pl.ixrolor.ui.components.CustomTextField
import pl.ixrolor.ui.components.PasswordStrengthIndicator

/**
 * Sign-up form; on success hands the account's email on for activation and clears the form.
 */
@Composable
fun SignUpScreen(
    onClose: () -> Unit,
    onSignedUp: (String) -> Unit,
    viewModel: SignUpViewModel = viewModel(),
) {
    // Keyed on the success flag, so this runs again each time it flips. The email is read before
    // reset() clears the form.
    LaunchedEffect(viewModel.registrationSuccess) {
        if (viewModel.registrationSuccess) {
            onSignedUp(viewModel.email.trim())
            viewModel.reset()
        }
    }
    val enabled = !viewModel.isLoading

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconButton(onClick = onClose, content = ComposableSingletonsSignUpScreenKt.closeIcon)
        Text(stringResource(R.string.signup_title), style = MaterialTheme.typography.headlineMedium)
        Text(
            stringResource(R.string.signup_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        CustomTextField(stringResource(R.string.name_label), stringResource(R.string.name_placeholder),
            viewModel.name, { viewModel.name = it }, isDisabled = !enabled)
        // Field errors appear only once the field has text, so a fresh form shows none.
        FieldError(viewModel.name.isNotEmpty() && !viewModel.isNameValid, R.string.invalid_name)
        CustomTextField(stringResource(R.string.last_name_label), stringResource(R.string.last_name_placeholder),
            viewModel.lastName, { viewModel.lastName = it }, isDisabled = !enabled)
        FieldError(viewModel.lastName.isNotEmpty() && !viewModel.isLastNameValid, R.string.invalid_name)
        CustomTextField(stringResource(R.string.email_label), stringResource(R.string.email_placeholder),
            viewModel.email, { viewModel.email = it }, keyboardType = KeyboardType.Email, isDisabled = !enabled)
        FieldError(viewModel.email.isNotEmpty() && !viewModel.isEmailValid, R.string.invalid_email)
        CustomTextField(stringResource(R.string.phone_label), stringResource(R.string.phone_placeholder),
            viewModel.phone, { viewModel.phone = it }, keyboardType = KeyboardType.Phone, isDisabled = !enabled)
        // Unlike the other fields, this error has no non-empty guard. It shows whenever
        // isPhoneValid is false, an empty field included.
        FieldError(!viewModel.isPhoneValid, R.string.invalid_phone)
        CustomTextField(stringResource(R.string.password_label), stringResource(R.string.password_placeholder),
            viewModel.password, { viewModel.password = it }, isPassword = true,
            keyboardType = KeyboardType.Password, isDisabled = !enabled)
        PasswordStrengthIndicator(viewModel.password)
        FieldError(viewModel.password.isNotEmpty() && !viewModel.isPasswordValid, R.string.invalid_password)
        CustomTextField(stringResource(R.string.confirm_password_label), stringResource(R.string.confirm_password_placeholder),
            viewModel.confirmPassword, { viewModel.confirmPassword = it }, isPassword = true,
            keyboardType = KeyboardType.Password, isDisabled = !enabled, imeAction = ImeAction.Done)
        // The mismatch is flagged only after the confirmation has text.
        FieldError(viewModel.confirmPassword.isNotEmpty() && viewModel.password != viewModel.confirmPassword,
            R.string.passwords_not_match)

        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = viewModel.termsAccepted, onCheckedChange = { viewModel.termsAccepted = it }, enabled = enabled)
            Text(stringResource(R.string.terms_label), style = MaterialTheme.typography.bodyMedium)
        }

        // Visibility follows showError alone. A null message then shows as empty text.
        if (viewModel.showError) {
            Text(
                viewModel.errorMessage.orEmpty(),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // Enabled only when the view model reports the whole form valid and nothing is loading.
        Button(
            onClick = { viewModel.signup() },
            enabled = enabled && viewModel.isFormValid,
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (viewModel.isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.signup_button))
            }
        }
        TextButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            content = ComposableSingletonsSignUpScreenKt.haveAccountLabel,
        )
    }
}

/**
 * text is a string resource id. Nothing is composed when show is false, so the hidden error takes
 * no space.
 */
@Composable
internal fun FieldError(show: Boolean, text: Int) {
    if (show) Text(stringResource(text), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
}
