/*
 * Wraps a list of events together with the Meta paging numbers for that list.
 */
package pl.ixrolor.data.model

data class EventData(
    val data: List<Event>,
    val meta: Meta,
)
