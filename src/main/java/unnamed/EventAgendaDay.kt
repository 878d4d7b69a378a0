/*
 * Event agenda day with its items.
 */
package unnamed

data class EventAgendaDay(
    val id: String,
    val date: String,
    val items: List<EventAgendaItem>
)
