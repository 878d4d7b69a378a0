/*
 * Holds one participant search hit from JSON, with the snake_case keys last_name and is_assigned
 * mapped onto properties.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class SearchParticipant(
    val id: String,
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val email: String,
    @SerializedName("is_assigned") val isAssigned: Boolean
) {
    /**
     * Returns the isAssigned flag unchanged.
     */
    val isAssignedBool: Boolean get() = isAssigned
}
