/*
 * Result of registering a push token: a server message and a success flag.
 */
package pl.ixrolor.data.model

data class RegisterPushTokenResponse(
    val message: String,
    val success: Boolean
)
