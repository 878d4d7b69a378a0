package pl.ixrolor.data.model

/**
 * Gson bypasses Kotlin null checks, so these fields rely on the server sending them.
 */
data class RegisterUserResponse(
    val userId: String, // nie null
    val emailStatus: EmailStatus // nie null
)
