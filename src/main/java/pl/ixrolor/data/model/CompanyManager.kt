package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * A manager as listed in company details; last_name maps to lastName.
 */
data class CompanyManager(
    val id: String,
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val email: String
)
