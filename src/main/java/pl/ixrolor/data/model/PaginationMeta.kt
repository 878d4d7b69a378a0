/*
 * Paging figures like PaginationInfo, but with no total page count field.
 */
package pl.ixrolor.data.model

data class PaginationMeta(
    val total: Int,
    val page: Int,
    val limit: Int
)
