package pl.ixrolor.data.model

/**
 * Login credentials; with no SerializedName, the JSON keys match the property names.
 */
data class LoginRequest(
    val email: String,
    val password: String
)
