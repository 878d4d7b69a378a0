/*
 * Describes one photo; Gson fills createdAt from the JSON key created_at, kept as text.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class Photo(
    val id: String,
    val urls: PhotoUrls,
    @SerializedName("created_at")
    val createdAt: String
)
