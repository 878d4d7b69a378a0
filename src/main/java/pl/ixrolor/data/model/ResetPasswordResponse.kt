/*
 * Password reset outcome; Gson maps the JSON key email_status onto the emailStatus field of type
 * EmailStatus.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(val success: Boolean, @SerializedName("email_status") val emailStatus: EmailStatus)
