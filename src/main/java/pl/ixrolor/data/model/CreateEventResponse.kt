package pl.ixrolor.data.model

/**
 * Data of the creation envelope, read through CreateEventResponseType to keep the generic type.
 */
data class CreateEventResponse(
    val id: String
)
