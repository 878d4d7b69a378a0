/*
 * Holds the full record of one notification as read from JSON by Gson. Each SerializedName maps a
 * snake_case key to its camelCase property.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * additionalInfo has a default, and both counts are nullable with null defaults, so Kotlin callers
 * may leave all three out.
 */
data class NotificationDetail(
    val id: String,
    val title: String,
    val description: String,
    @SerializedName("additional_info") val additionalInfo: String = "",
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("event_id") val eventId: String,
    @SerializedName("event_name") val eventName: String,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("creator_name") val creatorName: String,
    @SerializedName("creator_last_name") val creatorLastName: String,
    @SerializedName("recipients_count") val recipientsCount: Int? = null,
    @SerializedName("read_count") val readCount: Int? = null
)
