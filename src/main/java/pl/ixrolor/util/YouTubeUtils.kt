package pl.ixrolor.util

object YouTubeUtils {
    /**
     * Accepts watch links with v anywhere in the query, plus embed/, shorts/ and youtu.be/; ids
     * are exactly 11 characters.
     */
    private val videoUrl = Regex(
        "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})(?:[?&#].*)?$",
        RegexOption.IGNORE_CASE
    )

    /** The 11-character video id of a youtube.com or youtu.be link, or null when it is none. */
    fun extractVideoId(url: String): String? = videoUrl.find(url.trim())?.groupValues?.get(1)

    fun validateYoutubeUrl(url: String): Boolean = extractVideoId(url) != null
}
