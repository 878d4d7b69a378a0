/*
 * Groups a new password with sendEmail and requireChange flags.
 */
package pl.ixrolor.ui.users

data class ResetPasswordRequest(
    val newPassword: String,
    val sendEmail: Boolean,
    val requireChange: Boolean
)
