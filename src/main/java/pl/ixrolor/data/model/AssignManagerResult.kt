package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Outcome for one manager; the JSON key here is assign, not assigned.
 */
data class AssignManagerResult(
    @SerializedName("manager_id") val managerId: String,
    val assign: Boolean,
    val success: Boolean
)
