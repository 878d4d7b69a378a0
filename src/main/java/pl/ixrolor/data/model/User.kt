package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * mustChangePassword is an Int flag, so any nonzero value means the password must change.
 */
data class User(
    val id: String,
    val email: String,
    val role: String, // Single role as string
    val firstName: String = "",
    val lastName: String = "",
    val phone: String? = null,
    @SerializedName("must_change_password") val mustChangePassword: Int = 0
) {
    // Helper to convert role string to UserRole enum
    val roleEnum: UserRole get() = UserRole.fromString(role)

    // Provides roles as list with single element
    val roles: List<String> get() = listOf(role)

    /**
     * Zero is false; any other value, including negatives, is true.
     */
    val mustChangePasswordBool: Boolean get() = mustChangePassword != 0

    /**
     * "Ann" with an empty last name gives "Ann", because trim drops the trailing space.
     */
    val fullName: String
        get() = if (firstName.isNotEmpty() || lastName.isNotEmpty()) {
            "$firstName $lastName".trim()
        } else {
            // Used only when both names are empty, so fullName is never blank unless email is.
            email
        }
}
