/*
 * Generic envelope with a success flag and an optional payload or error, both defaulting to null.
 */
package pl.ixrolor.data.model

data class ServerResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val error: ErrorResponse? = null
)
