/*
 * Holds one notification as listed for its recipient, naming a sender rather than a creator.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * isRead is read from the is_read key as an Int, not a Boolean, so callers compare it to a number.
 */
data class NotificationUser(
    val id: String,
    val title: String,
    val description: String,
    @SerializedName("event_id") val eventId: String,
    @SerializedName("event_name") val eventName: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("sender_name") val senderName: String,
    @SerializedName("sender_last_name") val senderLastName: String,
    @SerializedName("is_read") val isRead: Int
)
