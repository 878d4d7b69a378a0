/*
 * Deletes the user via the view model and calls the optional callback only if that succeeds.
 */
package pl.ixrolor.ui.users

suspend fun deleteUserAndNotify(
    viewModel: UserProfileViewModel,
    onUserDeleted: (() -> Unit)?
) {
    val ok = viewModel.deleteUser()
    if (ok) {
        // Null callback: success goes unreported.
        onUserDeleted?.invoke()
    }
}
