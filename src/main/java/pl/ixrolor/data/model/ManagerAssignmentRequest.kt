/*
 * Carries a manager id and an assign flag as one request body.
 */
package pl.ixrolor.data.model

data class ManagerAssignmentRequest(
    val managerId: String,
    val assign: Boolean,
)
