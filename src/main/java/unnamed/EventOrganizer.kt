/*
 * An event organizer as returned in JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class EventOrganizer(
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val role: String,
    val phone: String
)
