/*
 * Renders a Save button whose tap launches a coroutine that sends the edited user fields, then any
 * new password, to the shared API service for the user's id. The caller owns every state holder:
 * the class reads the form fields and writes the loading, success and error flags back into them.
 * The button stays disabled while a save runs or when saving isn't allowed.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.ResetPasswordRequest
import pl.ixrolor.data.model.UpdateUserRequest
import pl.ixrolor.data.model.UserDetails
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

internal class TopAppBarSaveButtonContent(
    private val canSave: Boolean,
    private val coroutineScope: CoroutineScope,
    private val hasDataChanges: Boolean,
    private val userDetails: UserDetails,
    private val hasPasswordChanges: Boolean,
    private val onUserUpdated: () -> Unit,
    private val onDismiss: () -> Unit,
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
    private val showError: MutableState<Boolean>
) {
    @Composable
    operator fun RowScope.invoke() {
        TextButton(
            onClick = {
                coroutineScope.launch {
                    // Set before any request so the enabled check on the button turns false for
                    // the whole save.
                    isLoading.value = true
                    try {
                        if (hasDataChanges) {
                            val updateRequest = UpdateUserRequest(
                                email = email.value.trim(),
                                name = name.value.trim(),
                                lastName = lastName.value.trim(),
                                phone = phone.value.trim().takeIf { it.isNotEmpty() }
                            )
                            APIService.shared.updateUser(userDetails.id, updateRequest)
                        }

                        // Update password if changed
                        if (hasPasswordChanges) {
                            val passwordRequest = ResetPasswordRequest(
                                newPassword = newPassword.value,
                                sendEmail = sendPasswordEmail.value,
                                requireChange = requirePasswordChange.value
                            )
                            // Reached only if any data update succeeded; an exception there skips
                            // this request.
                            APIService.shared.resetUserPassword(userDetails.id, passwordRequest)
                        }

                        // Show success
                        showSuccessIndicator.value = true
                        // Leaves the success indicator showing for half a second before the
                        // callbacks close the screen.
                        delay(500)
                        onUserUpdated()
                        onDismiss()
                    } catch (e: Exception) {
                        // A null message falls back to "Unknown error".
                        errorMessage.value = if (e is APIError) e.message ?: "Unknown error"
                        else e.localizedMessage ?: "Unknown error"
                        showError.value = true
                    } finally {
                        // Runs on success and failure alike, so the button re-enables either way.
                        isLoading.value = false
                    }
                }
            },
            enabled = canSave && !isLoading.value
        ) {
            Text("Save")
        }
    }
}
