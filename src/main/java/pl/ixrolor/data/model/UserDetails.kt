/*
 * Holds a user profile parsed by Gson, where SerializedName maps the snake_case JSON keys onto
 * these fields, and builds role checks on top of the raw roleName string.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class UserDetails(
    val id: String,
    val email: String,
    val name: String,
    @SerializedName("last_name") val lastName: String,
    val phone: String?,
    @SerializedName("role_name") val roleName: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("assigned_events") val assignedEvents: List<UserEvent>?,
    @SerializedName("assigned_companies") val assignedCompanies: List<UserCompany>?
) {
    val role: UserRole?
        get() = try {
            // Uppercasing lets "manager" match MANAGER, while any unknown name makes valueOf throw
            // and the catch turns that into null.
            UserRole.valueOf(roleName.uppercase())
        } catch (e: Exception) {
            null
        }

    fun hasRole(role: UserRole): Boolean {
        return this.role == role
    }

    fun hasAnyRole(roles: List<UserRole>): Boolean {
        // A null role never matches here, because the list holds only non-null UserRole values.
        return roles.contains(role)
    }
}
