package pl.ixrolor.data.model

/**
 * One day of an event's agenda; date is yyyy-MM-dd.
 */
data class AgendaDay(
    val id: String,
    val date: String,
    val items: List<AgendaItem>
)
