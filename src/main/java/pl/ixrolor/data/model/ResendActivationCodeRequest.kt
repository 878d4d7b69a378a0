package pl.ixrolor.data.model

/**
 * Request for a new activation code, sent to this email.
 */
data class ResendActivationCodeRequest(
    val email: String
)
