package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Body of event creation and update; dates are formatted as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
 */
data class CreateEventRequest(
    val name: String,
    val description: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("end_date") val endDate: String,
    val location: String,
    val agenda: List<AgendaDay>,
    @SerializedName("company_id") val companyId: String
)
