package pl.ixrolor.data.model

/**
 * A company together with its events and the managers assigned to it.
 */
data class CompanyDetails(
    val company: Company,
    val events: List<CompanyEvent>,
    val managers: List<CompanyManager>
)
