/*
 * Builds the body of the user-edit dialog and the full-screen surface that wraps the dialog's
 * scaffold. The body is a scrolling column with a profile card and a password card, with a
 * centered spinner or success badge layered on top. EditUserDialogContent passes its constructor
 * values unchanged into EditUserDialogScaffold, which hands the body's share of them to
 * EditUserDialogScaffoldContent. The MutableState holders are passed by reference down this chain,
 * so every layer reads and writes the same state objects. The plain Boolean flags are fixed per
 * instance and change only when a caller builds a new one.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserDetails

/**
 * Holds only what the dialog body needs; the coroutine scope, error state and callbacks stay with
 * the top bar. passwordsMatch is a plain value captured when the instance is built, unlike the
 * MutableState fields, which are read live.
 */
class EditUserDialogScaffoldContent(
    private val scrollState: ScrollState,
    private val name: MutableState<String>,
    private val lastName: MutableState<String>,
    private val email: MutableState<String>,
    private val phone: MutableState<String>,
    private val passwordsMatch: Boolean,
    private val isPasswordResetEnabled: MutableState<Boolean>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val sendPasswordEmail: MutableState<Boolean>,
    private val requirePasswordChange: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val showSuccessIndicator: MutableState<Boolean>
) {
    /**
     * Called with the padding from the Scaffold content lambda, so the top bar's height arrives as
     * top padding and the first card is not hidden under the bar.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The outer Box fills the whole area so the overlay drawn after the Column can be centered
        // over the entire body, not just over the scrolled content.
        Box(modifier = Modifier.fillMaxSize()) {
            // Scaffold insets are applied first and the 16 dp side margin inside them.
            // verticalScroll comes after fillMaxSize, so the column takes the viewport's height
            // and taller content scrolls within it through the shared scrollState.
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both cards use the same half-transparent surfaceVariant background so they read
                // as matching sections.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    )
                ) {
                    // Invoked with this Card's ColumnScope as receiver, so the fields lay out
                    // inside the card's column; only the four profile states are passed.
                    EditUserDialogFormContent(
                        nameState = name,
                        lastNameState = lastName,
                        emailState = email,
                        phoneState = phone
                    ).invoke(this)
                }

                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    )
                ) {
                    // The password section gets the reset toggle, both password states and the two
                    // flags, but not isLoading; passwordsMatch is the value captured by this
                    // instance.
                    EditUserDialogPasswordFields(
                        passwordsMatch = passwordsMatch,
                        isPasswordResetEnabled = isPasswordResetEnabled,
                        newPassword = newPassword,
                        confirmPassword = confirmPassword,
                        sendPasswordEmail = sendPasswordEmail,
                        requirePasswordChange = requirePasswordChange
                    )
                }

                // Leaves space below the last card when the column is scrolled to the end.
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Centered overlay drawn above the form while saving or after a successful save
            if (isLoading.value) {
                // Loading takes precedence over success: because of the else-if, only the spinner
                // appears when both flags are true.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            } else if (showSuccessIndicator.value) {
                // An 80 dp circle at 80% opacity sits behind the 48 dp icon so the check stands
                // out against the form underneath.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(80.dp)
                        .background(
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.8f),
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // contentDescription gives screen readers a label for this otherwise purely
                    // visual confirmation.
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = "Success",
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }

}

/**
 * Zawartość okna edycji użytkownika: pełnoekranowa powierzchnia w kolorze motywu
 * z EditUserDialogScaffold w środku.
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
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.surface
        ) {
            // A new scaffold object is built on each recomposition and invoked at once, so it
            // always carries the current plain values such as canSave and hasDataChanges.
            EditUserDialogScaffold(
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
            )()
        }
    }
}
