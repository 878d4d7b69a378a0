package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Outcome for one company: the requested assigned value and whether it succeeded.
 */
data class AssignCompaniesToManagerResult(
    @SerializedName("company_id") val companyId: String,
    val assigned: Boolean,
    val success: Boolean
)
