package pl.ixrolor.data.model

/**
 * Data of the creation envelope, read through CreateCompanyResponseType to keep the generic type.
 */
data class CreateCompanyResponse(
    val id: String,
    val name: String
)
