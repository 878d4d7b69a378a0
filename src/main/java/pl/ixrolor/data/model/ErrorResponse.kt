package pl.ixrolor.data.model

/**
 * Error object of the server envelope; code is matched by the API layer, message is shown.
 */
data class ErrorResponse(
    val code: String,
    val message: String
)
