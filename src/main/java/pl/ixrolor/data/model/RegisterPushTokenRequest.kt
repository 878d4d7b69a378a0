package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

/**
 * Property deviceType is sent as "device_type", defaulting to "android"; appVersion may be omitted.
 */
data class RegisterPushTokenRequest(
    val token: String,
    @SerializedName("app_version")
    val appVersion: String? = null,
    @SerializedName("device_type")
    val deviceType: String = "android"
)
