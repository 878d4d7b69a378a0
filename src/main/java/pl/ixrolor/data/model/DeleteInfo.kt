/*
 * Reports whether a delete succeeded and how many rows it affected.
 */
package pl.ixrolor.data.model

data class DeleteInfo(
    val success: Boolean,
    val affectedRows: Int,
)
