package pl.ixrolor.data.model

/**
 * Result of account verification; message is nullable and may be absent.
 */
data class VerifyAccountResponse(
    val success: Boolean,
    val message: String?
)
