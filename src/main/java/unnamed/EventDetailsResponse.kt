package unnamed

import com.google.gson.annotations.SerializedName
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.Photo

/**
 * Full event as the details endpoint returns it; banner and video are null when not set.
 */
data class EventDetailsResponse(
    val id: String,
    val name: String,
    val description: String,
    val location: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("end_date") val endDate: String,
    val company: Company,
    val agenda: List<EventAgendaDay>,
    val banner: Photo?,
    val video: EventVideo?,
    val organizers: List<EventOrganizer>?,
    @SerializedName("can_edit") val canEdit: Boolean
)
