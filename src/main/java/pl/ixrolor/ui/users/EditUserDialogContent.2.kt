package pl.ixrolor.ui.users

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserDetails

/**
 * Zawartość okna edycji użytkownika: pełnoekranowa powierzchnia w kolorze motywu
 * z formularzem EditUserDialogForm w środku.
 */
internal class EditUserDialogContent(
    private val onDismiss: () -> Unit,
    private val canSave: Boolean,
    private val coroutineScope: CoroutineScope,
    private val hasDataChanges: Boolean,
    private val userDetails: UserDetails,
    private val hasPasswordChanges: Boolean,
    private val onUserUpdated: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val name: MutableState<String>,
    private val lastName: MutableState<String>,
    private val phone: MutableState<String>,
    private val newPassword: MutableState<String>,
    private val sendPasswordEmail: MutableState<Boolean>,
    private val requirePasswordChange: MutableState<Boolean>,
    private val showSuccessIndicator: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val showError: MutableState<Boolean>,
    private val scrollState: ScrollState,
    private val passwordsMatch: Boolean,
    private val isPasswordResetEnabled: MutableState<Boolean>,
    private val confirmPassword: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Fills the whole available space and paints it with the theme's surface colour, so
        // nothing behind the dialog shows through around the form.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.surface
        ) {
            // Every field is forwarded unchanged; the form reads and writes the same MutableState
            // objects, so edits, loading and error flags are visible to the owner.
            EditUserDialogForm(
                onDismiss = onDismiss,
                canSave = canSave,
                coroutineScope = coroutineScope,
                hasDataChanges = hasDataChanges,
                userDetails = userDetails,
                hasPasswordChanges = hasPasswordChanges,
                onUserUpdated = onUserUpdated,
                isLoading = isLoading,
                email = email,
                name = name,
                lastName = lastName,
                phone = phone,
                newPassword = newPassword,
                sendPasswordEmail = sendPasswordEmail,
                requirePasswordChange = requirePasswordChange,
                showSuccessIndicator = showSuccessIndicator,
                errorMessage = errorMessage,
                showError = showError,
                scrollState = scrollState,
                passwordsMatch = passwordsMatch,
                isPasswordResetEnabled = isPasswordResetEnabled,
                confirmPassword = confirmPassword
            )
        }
    }
}
