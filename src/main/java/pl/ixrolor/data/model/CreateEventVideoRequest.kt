/*
 * Bundles a YouTube URL, a title and a description into one request payload.
 */
package pl.ixrolor.data.model

data class CreateEventVideoRequest(
    val youtubeUrl: String,
    val title: String,
    val description: String,
)
