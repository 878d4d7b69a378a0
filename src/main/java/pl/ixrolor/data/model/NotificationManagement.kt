/*
 * Holds one entry of a notification list with its recipient and read totals, mapped from
 * snake_case JSON keys.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both counts are plain Int with no default here, so every constructor call must supply them.
 */
data class NotificationManagement (
    val id: String,
    val title: String,
    val description: String,
    @SerializedName("event_id") val eventId: String,
    @SerializedName("event_name") val eventName: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("creator_name") val creatorName: String,
    @SerializedName("creator_last_name") val creatorLastName: String,
    @SerializedName("recipients_count") val recipientsCount: Int,
    @SerializedName("read_count") val readCount: Int
)
