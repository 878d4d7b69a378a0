/*
 * Holds the original and thumbnail URL strings nested inside each Photo.
 */
package pl.ixrolor.data.model

data class PhotoUrls(
    val original: String,
    val thumbnail: String
)
