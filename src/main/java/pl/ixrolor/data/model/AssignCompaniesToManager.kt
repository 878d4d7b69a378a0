package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * One company entry of a manager assignment request; the JSON key is company_id.
 */
data class AssignCompaniesToManager(
    @SerializedName("company_id") val companyId: String,
    val assigned: Boolean
)
