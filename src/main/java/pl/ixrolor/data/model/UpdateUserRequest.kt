/*
 * Profile update payload with email and names, where phone is nullable.
 */
package pl.ixrolor.data.model

data class UpdateUserRequest(
    val email: String,
    val name: String,
    val lastName: String,
    val phone: String?
)
