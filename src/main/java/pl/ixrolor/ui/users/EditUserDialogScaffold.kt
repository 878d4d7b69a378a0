/*
 * Splits the edit-dialog state between a Material3 Scaffold's top bar and its body.
 * EditUserDialogScaffold takes everything in one constructor and forwards two overlapping subsets.
 * The top bar gets the save inputs, callbacks, profile, password-email and status states, and the
 * body gets the scroll state, form fields and password controls. isLoading, showSuccessIndicator
 * and the profile and password states go to both sides as the same objects, so a change made on
 * one side is seen by the other on recomposition.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserDetails

class EditUserDialogScaffold(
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
) {
    /**
     * The top bar never receives confirmPassword, isPasswordResetEnabled, passwordsMatch or
     * scrollState. Whatever it decides about saving rests on canSave, hasDataChanges and
     * hasPasswordChanges as passed in here.
     */
    @Composable
    operator fun invoke() {
        // Scaffold places the top bar and passes the remaining insets to the content lambda as
        // paddingValues. The lambda forwards them to the body, which applies them as padding so
        // its first card starts below the bar.
        Scaffold(
            topBar = {
                EditUserDialogTopBarContent(
                    onDismiss = onDismiss,
                    canSave = canSave,
                    coroutineScope = coroutineScope,
                    hasDataChanges = hasDataChanges,
                    userDetails = userDetails,
                    hasPasswordChanges = hasPasswordChanges,
                    onUserUpdated = onUserUpdated,
                    isLoadingState = isLoading,
                    emailState = email,
                    nameState = name,
                    lastNameState = lastName,
                    phoneState = phone,
                    newPasswordState = newPassword,
                    sendPasswordEmailState = sendPasswordEmail,
                    requirePasswordChangeState = requirePasswordChange,
                    showSuccessIndicatorState = showSuccessIndicator,
                    errorMessageState = errorMessage,
                    showErrorState = showError
                )()
            },
            content = { paddingValues ->
                EditUserDialogScaffoldContent(
                    scrollState = scrollState,
                    name = name,
                    lastName = lastName,
                    email = email,
                    phone = phone,
                    passwordsMatch = passwordsMatch,
                    isPasswordResetEnabled = isPasswordResetEnabled,
                    newPassword = newPassword,
                    confirmPassword = confirmPassword,
                    sendPasswordEmail = sendPasswordEmail,
                    requirePasswordChange = requirePasswordChange,
                    isLoading = isLoading,
                    showSuccessIndicator = showSuccessIndicator
                )(paddingValues)
            }
        )
    }
}
