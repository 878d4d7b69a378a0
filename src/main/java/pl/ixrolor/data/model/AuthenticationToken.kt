package pl.ixrolor.data.model

/**
 * Tokens returned by login; mustChangePassword is an Int flag, 1 meaning the password must change.
 */
data class AuthenticationToken(
    val accessToken: String,
    val refreshToken: String,
    val mustChangePassword: Int = 0
)
