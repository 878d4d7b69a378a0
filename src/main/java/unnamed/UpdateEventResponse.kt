package unnamed

/**
 * Response from update event endpoint
 */
data class UpdateEventResponse(
    val id: String,
    val updated: Boolean,
    val message: String?
)
