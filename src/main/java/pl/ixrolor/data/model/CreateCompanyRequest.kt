package pl.ixrolor.data.model

/**
 * Body for creating a company; empty strings are sent as they are.
 */
data class CreateCompanyRequest(
    val name: String,
    val description: String
)
