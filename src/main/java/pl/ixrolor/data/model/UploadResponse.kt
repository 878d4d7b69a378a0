/*
 * Upload result holding a message text and an integer count.
 */
package pl.ixrolor.data.model

data class UploadResponse(
    val message: String,
    val count: Int
)
