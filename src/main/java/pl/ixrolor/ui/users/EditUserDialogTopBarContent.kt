/*
 * Builds the top app bar of the user edit dialog, with a title, a dismiss icon as navigation and a
 * save action. It makes no decisions of its own. It passes onDismiss to the dismiss icon, and
 * passes every flag, callback, scope and state it receives, onDismiss included, unchanged to the
 * save button. The Boolean flags are plain values fixed at construction. The MutableState
 * arguments are shared references that the save button can read and write.
 */
package pl.ixrolor.ui.users

import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import pl.ixrolor.data.model.UserDetails

/**
 * The save button receives its arguments by position, in that constructor's order. onDismiss goes
 * in after onUserUpdated, unlike its place here, so reordering either list would quietly mix up
 * values of the same type.
 */
internal class EditUserDialogTopBarContent(
    private val onDismiss: () -> Unit,
    private val canSave: Boolean,
    private val coroutineScope: CoroutineScope,
    private val hasDataChanges: Boolean,
    private val userDetails: UserDetails,
    private val hasPasswordChanges: Boolean,
    private val onUserUpdated: () -> Unit,
    private val isLoadingState: MutableState<Boolean>,
    private val emailState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val lastNameState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val newPasswordState: MutableState<String>,
    private val sendPasswordEmailState: MutableState<Boolean>,
    private val requirePasswordChangeState: MutableState<Boolean>,
    private val showSuccessIndicatorState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String>,
    private val showErrorState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The navigation icon is built and called at once. Inside with, the plain invoke() call is
        // meant for the newly built save button. A new instance is built each time the actions
        // slot composes.
        TopAppBar(
            title = { Text("Edycja użytkownika") },
            navigationIcon = { DismissIconButtonContent(onDismiss)() },
            actions = { with(TopAppBarSaveButtonContent(
                canSave,
                coroutineScope,
                hasDataChanges,
                userDetails,
                hasPasswordChanges,
                onUserUpdated,
                onDismiss,
                isLoadingState,
                emailState,
                nameState,
                lastNameState,
                phoneState,
                newPasswordState,
                sendPasswordEmailState,
                requirePasswordChangeState,
                showSuccessIndicatorState,
                errorMessageState,
                showErrorState
            )) { invoke() } }
        )
    }
}
