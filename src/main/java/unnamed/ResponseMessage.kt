package unnamed

/**
 * Server reply carrying only an optional message.
 */
data class ResponseMessage(
    val message: String?
)
