package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * A manager as listed for one company, with whether they are assigned to it.
 */
data class CompanyManagerAssignment(
    val id: String,
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    @SerializedName("is_assigned") val isAssigned: Boolean
) {
    /**
     * Returns isAssigned unchanged, so both names read the same is_assigned value.
     */
    val isAssignedBool: Boolean get() = isAssigned
}
