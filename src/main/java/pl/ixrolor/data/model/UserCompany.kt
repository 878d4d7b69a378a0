package pl.ixrolor.data.model

/**
 * Only a company's id and name, a lighter form than Company.
 */
data class UserCompany(
    val id: String,
    val name: String
)
