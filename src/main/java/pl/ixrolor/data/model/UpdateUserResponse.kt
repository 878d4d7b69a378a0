/*
 * Result of a user update, carrying nothing but a success flag.
 */
package pl.ixrolor.data.model

data class UpdateUserResponse(
    val success: Boolean
)
