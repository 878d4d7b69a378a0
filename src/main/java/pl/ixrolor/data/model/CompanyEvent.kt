package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Start and end dates stay as the raw start_date and end_date strings.
 */
data class CompanyEvent(
    val id: String,
    val name: String,
    val location: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String
)
