/*
 * Describes a user as a list row, keeping the role as the raw roleName string.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class UserListItem(
    val id: String,
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    @SerializedName("role_name") val roleName: String
)
