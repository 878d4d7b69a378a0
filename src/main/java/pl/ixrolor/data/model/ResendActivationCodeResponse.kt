package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so email_status may be missing from the answer.
 */
data class ResendActivationCodeResponse(
    val message: String?,
    @SerializedName("email_status") val emailStatus: EmailStatus?
)
