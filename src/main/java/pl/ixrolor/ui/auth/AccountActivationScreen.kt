package pl.ixrolor.ui.auth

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
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import pl.ixrolor.R
import pl.ixrolor.data.network.APIService
import pl.ixrolor.ui.components.CustomTextField

/**
 * Activates the account of [email] with the emailed code, or has a new code sent. [onActivated]
 * gets the message to show on the login screen.
 */
@Composable
fun AccountActivationScreen(
    email: String,
    onClose: () -> Unit,
    onActivated: (String) -> Unit,
) {
    // Only the typed code is saveable. Loading state and the message reset when the activity is
    // recreated.
    var code by rememberSaveable { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }
    var isError by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // This is resolved during composition because stringResource cannot be called inside the
    // coroutine.
    val activated = stringResource(R.string.account_activated)

    // Runs the action in this screen's scope, so it is cancelled if the screen leaves composition.
    // A returned string is shown as information, a thrown exception as an error, and null clears
    // the message.
    fun send(action: suspend () -> String?) {
        scope.launch {
            isLoading = true
            try {
                message = action()
                isError = false
            } catch (e: Exception) {
                // This fallback is used when the exception carries no message.
                message = e.message ?: "Nieznany błąd"
                isError = true
            } finally {
                isLoading = false
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        IconButton(onClick = onClose, content = ComposableSingletonsAccountActivationScreenKt.closeIcon)
        Text(stringResource(R.string.activation_title), style = MaterialTheme.typography.headlineMedium)
        Text(
            stringResource(R.string.activation_subtitle, email),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        CustomTextField(
            title = stringResource(R.string.activation_code_label),
            placeholder = stringResource(R.string.activation_code_placeholder),
            value = code,
            onValueChange = { code = it },
            keyboardType = KeyboardType.Number,
            isDisabled = isLoading,
            imeAction = ImeAction.Done,
        )
        message?.let {
            Text(
                it,
                color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Enabled only for a non-blank code while no request is running.
        Button(
            onClick = {
                send {
                    // The code is trimmed, so pasted surrounding spaces do not reach the server.
                    // The email is sent as given.
                    APIService.shared.verifyAccount(email, code.trim())
                    // This is reached only if verifyAccount returned without throwing.
                    onActivated(activated)
                    null
                }
            },
            enabled = !isLoading && code.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.activate_button))
            }
        }
        // Resending does not need a code. The server's message is shown in the same slot as
        // errors, but in the primary colour.
        TextButton(
            onClick = { send { APIService.shared.resendActivationCode(email).message } },
            enabled = !isLoading,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            content = ComposableSingletonsAccountActivationScreenKt.resendCodeLabel,
        )
    }
}
