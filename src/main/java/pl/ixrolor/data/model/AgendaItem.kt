package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * One agenda entry; times are HH:mm.
 */
data class AgendaItem(
    val id: String,
    val title: String,
    @SerializedName("start_time") val startTime: String,
    @SerializedName("end_time") val endTime: String,
    val description: String
)
