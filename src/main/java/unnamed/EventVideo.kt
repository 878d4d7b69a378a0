/*
 * Holds one video entry with its identifier, title, description and YouTube link.
 */
package unnamed

data class EventVideo(
    val id: String,
    val title: String,
    val description: String,
    val youtubeUrl: String
)
