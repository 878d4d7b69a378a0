/*
 * Lists the three user roles, which are read from API strings and written back in lowercase.
 */
package pl.ixrolor.data.model

enum class UserRole {
    ADMINISTRATOR,
    MANAGER,
    USER;
    
    companion object {
        fun fromString(value: String): UserRole {
            // Unlike UserDetails.role, this never returns null, because any unknown value becomes
            // USER.
            return when (value.lowercase()) {
                "administrator" -> ADMINISTRATOR
                "manager" -> MANAGER
                "user" -> USER
                else -> USER // Default to USER
            }
        }
    }
    
    fun toApiString(): String {
        return name.lowercase()
    }
}
