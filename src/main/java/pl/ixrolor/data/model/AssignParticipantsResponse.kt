package pl.ixrolor.data.model

/**
 * The message is nullable, so callers must not rely on it being present.
 */
data class AssignParticipantsResponse(
    val success: Boolean,
    val message: String?
)
