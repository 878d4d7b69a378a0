/*
 * Shows a full-screen-width dialog for editing a user's email, names, phone and optionally a new
 * password. The outer composable holds every field as remembered state, derives trimmed values and
 * change, strength and validity flags on each recomposition, and passes the same state objects and
 * flags to the content composable. An error alert is drawn next to the dialog whenever showError
 * is set, and a separate bar visualises password strength from five character rules.
 */
package pl.ixrolor.ui.users

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import pl.ixrolor.data.model.UserDetails

@Composable
fun EditUserDialog(
    userDetails: UserDetails,
    onDismiss: () -> Unit,
    onUserUpdated: () -> Unit
) {
    // Seeded once from userDetails; a later userDetails for the same composition does not reset
    // these fields.
    val email = remember { mutableStateOf(userDetails.email) }
    val name = remember { mutableStateOf(userDetails.name) }
    val lastName = remember { mutableStateOf(userDetails.lastName) }
    // A null phone is edited as an empty string, and hasChanges compares against the same empty
    // string, so an untouched null phone does not count as a change.
    val phone = remember { mutableStateOf(userDetails.phone ?: "") }
    val changePassword = remember { mutableStateOf(false) }
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val sendPasswordEmail = remember { mutableStateOf(true) }
    val requirePasswordChange = remember { mutableStateOf(true) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val showError = remember { mutableStateOf(false) }
    val isUpdated = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()

    val scrollState = rememberScrollState()

    // Trimmed values are used both for change detection and validation, so " Jan " against a
    // stored "Jan" counts as unchanged.
    val emailUpdated = email.value.trim()
    val nameUpdated = name.value.trim()
    val lastNameUpdated = lastName.value.trim()
    val phoneUpdated = phone.value.trim()

    val hasChanges = emailUpdated != userDetails.email ||
            nameUpdated != userDetails.name ||
            lastNameUpdated != userDetails.lastName ||
            phoneUpdated != (userDetails.phone ?: "")

    val isPasswordsMatch = password.value == confirmPassword.value
    // Example: "Abcdef1!" has length 8, a digit, upper and lower case letters and '.' or another
    // listed symbol, so it is strong; "abcdefg1" fails on case and symbol.
    val isPasswordStrong = password.value.length >= 8 &&
            password.value.any { it.isDigit() } &&
            password.value.any { it.isUpperCase() } &&
            password.value.any { it.isLowerCase() } &&
            password.value.any { it in "!@#\$%^&*." }

    // True only for a password that would really be applied; an enabled but empty password field
    // does not count as a change.
    val passwordChanged = changePassword.value &&
            password.value.isNotEmpty() &&
            isPasswordsMatch &&
            isPasswordStrong

    // Phone is optional; when given it must be exactly 9 digits
    val canSave = emailUpdated.isNotEmpty() &&
            nameUpdated.isNotEmpty() &&
            lastNameUpdated.isNotEmpty() &&
            isEmailValid(emailUpdated) &&
            (phoneUpdated.isEmpty() || (phoneUpdated.length == 9 && phoneUpdated.all { it.isDigit() })) &&
            (!changePassword.value || password.value.isEmpty() || (isPasswordsMatch && isPasswordStrong)) &&
            (hasChanges || passwordChanged)

    // Back press dismisses but a tap outside does not, so a stray tap cannot discard edits;
    // platform width is disabled so the content sets its own width.
    val properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    )

    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        // The same MutableState objects are passed down, so writes made inside the content
        // recompose this function and refresh canSave and the other flags; the returned composable
        // lambda is invoked at once.
        EditUserDialogContent(
            onDismiss = onDismiss,
            canSave = canSave,
            coroutineScope = coroutineScope,
            hasDataChanges = hasChanges,
            userDetails = userDetails,
            hasPasswordChanges = passwordChanged,
            onUserUpdated = onUserUpdated,
            isLoading = isLoading,
            email = email,
            name = name,
            lastName = lastName,
            phone = phone,
            newPassword = password,
            sendPasswordEmail = sendPasswordEmail,
            requirePasswordChange = requirePasswordChange,
            showSuccessIndicator = isUpdated,
            errorMessage = errorMessage,
            showError = showError,
            scrollState = scrollState,
            passwordsMatch = isPasswordsMatch,
            isPasswordResetEnabled = changePassword,
            confirmPassword = confirmPassword
        )()
    }

    // Drawn beside the Dialog rather than inside it; both the OK button and dismissal only clear
    // showError and leave errorMessage as it was.
    if (showError.value) {
        AlertDialog(
            onDismissRequest = { showError.value = false },
            confirmButton = {
                TextButton(onClick = { showError.value = false }) { Text("OK") }
            },
            title = { Text("Błąd") },
            text = { Text(errorMessage.value ?: "Wystąpił nieznany błąd") }
        )
    }
}

@Composable
fun PasswordStrengthIndicator(password: String) {
    val strength = calculatePasswordStrength(password)
    // One met rule gives 0.2 and red; all five give the full-width green bar.
    val color = when {
        strength < 0.4 -> Color.Red
        strength < 0.8 -> Color.Yellow
        else -> Color.Green
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Siła hasła",
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The inner bar's width is the strength fraction of the track, from 0.0 for an empty
            // password up to 1.0.
            Box(
                modifier = Modifier
                    .fillMaxWidth(strength.toFloat())
                    .height(4.dp)
                    .background(color, CircleShape)
            )
        }
    }
}

/**
 * Adds 0.2 per met rule, using the same five checks as isPasswordStrong, so a full bar matches a
 * password the dialog accepts as strong.
 */
private fun calculatePasswordStrength(password: String): Double {
    var strength = if (password.length >= 8) 0.2 else 0.0
    if (password.any { it.isDigit() }) strength += 0.2
    if (password.any { it.isUpperCase() }) strength += 0.2
    if (password.any { it.isLowerCase() }) strength += 0.2
    if (password.any { it in "!@#\$%^&*." }) strength += 0.2
    return strength
}

private fun isEmailValid(email: String): Boolean {
    // Uses Android's built-in email pattern on the already trimmed input and requires the whole
    // string to match.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
