/*
 * Suspends while the profile view model fetches the user's details.
 */
package pl.ixrolor.ui.users

private suspend fun fetchUserDetailsOnStart(viewModel: UserProfileViewModel) {
    viewModel.fetchUserDetails()
}
