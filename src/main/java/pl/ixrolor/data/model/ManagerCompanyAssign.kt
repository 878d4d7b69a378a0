/*
 * Describes a company row whose is_assigned JSON value arrives as a mutable integer.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class ManagerCompanyAssign(
    val id: String,
    val name: String,
    val description: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("is_assigned")
    var isAssigned: Int,
) {
    /**
     * Only the value 1 counts as assigned, so 0, 2 or any other number gives false.
     */
    fun isAssignedBool(): Boolean = isAssigned == 1
}
