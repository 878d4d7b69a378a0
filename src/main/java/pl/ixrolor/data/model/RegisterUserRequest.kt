package pl.ixrolor.data.model

// --- Models for Create User Endpoint ---

data class RegisterUserRequest(
    val email: String,
    val name: String,
    val lastName: String,
    val phone: String?,
    val password: String?
)
