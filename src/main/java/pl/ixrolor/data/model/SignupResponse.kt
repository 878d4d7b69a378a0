/*
 * Signup result: the new user's id plus an email status read from email_status.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class SignupResponse(
    val userId: String,
    @SerializedName("email_status") val emailStatus: EmailStatus
)
