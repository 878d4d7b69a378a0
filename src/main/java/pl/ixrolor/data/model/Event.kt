/*
 * Describes one event and maps snake_case JSON keys such as start_date and company_id onto
 * camelCase properties through Gson annotations.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Start and end dates stay raw strings and are not parsed.
 */
data class Event(
    val id: String,
    val name: String,
    val description: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    val status: EventStatus,
    @SerializedName("company_id")
    val companyId: String,
    @SerializedName("company_name")
    val companyName: String,
)
