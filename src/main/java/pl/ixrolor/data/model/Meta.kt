/*
 * Holds the total, page and limit numbers that accompany a paged list such as EventData.
 */
package pl.ixrolor.data.model

data class Meta(
    val total: Int,
    val page: Int,
    val limit: Int,
)
