package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * A participant of one event; last_name maps to lastName.
 */
data class EventParticipant(
    val id: String,
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val email: String
)
