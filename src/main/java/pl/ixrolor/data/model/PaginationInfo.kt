/*
 * Carries paging figures: item total, current page, limit and total page count.
 */
package pl.ixrolor.data.model

data class PaginationInfo(
    val total: Int,
    val page: Int,
    val limit: Int,
    val totalPages: Int
)
