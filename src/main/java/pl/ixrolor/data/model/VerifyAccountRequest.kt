/*
 * Carries the email and activation code used to verify an account.
 */
package pl.ixrolor.data.model

data class VerifyAccountRequest(
    val email: String,
    val activationCode: String
)
