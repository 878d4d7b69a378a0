/*
 * Pairs an id and a message with the DeleteInfo that reports the delete outcome.
 */
package pl.ixrolor.data.model

data class DeleteUserData(
    val id: String,
    val message: String,
    val deleteInfo: DeleteInfo,
)
