/*
 * Describes an event assigned to a user, together with the id and name of its company.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class UserEvent(
    val id: String,
    val name: String,
    @SerializedName("company_id") val companyId: String,
    @SerializedName("company_name") val companyName: String
)
