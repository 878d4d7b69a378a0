package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Agenda entry; times use snake_case JSON names.
 */
data class EventAgendaItem(
    val title: String,
    @SerializedName("start_time") val startTime: String,
    @SerializedName("end_time") val endTime: String,
    val description: String
)
