/*
 * Registration payload with user details, password and terms flag; phone may be null.
 */
package pl.ixrolor.data.model

data class SignupRequest(
    val email: String,
    val name: String,
    val lastName: String,
    val phone: String?,
    val password: String,
    val termsAccepted: Boolean
)
