package pl.ixrolor.data.model

/**
 * Answer of the event video and banner endpoints.
 */
data class EventVideoResponse(
    val id: String?,
    val message: String?
)
