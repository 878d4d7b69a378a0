/*
 * Records whether an email was sent, along with an error text that may be null.
 */
package pl.ixrolor.data.model

data class EmailStatus(
    val sent: Boolean,
    val error: String?,
)
