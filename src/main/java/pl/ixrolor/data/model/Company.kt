package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * createdAt is kept as the raw created_at string and is not parsed.
 */
data class Company(
    val id: String,
    val name: String,
    val description: String,
    @SerializedName("created_at")
    val createdAt: String
)
