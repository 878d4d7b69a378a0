package pl.ixrolor.data.model

// --- Models for Reset Password Endpoint ---

data class ResetPasswordRequest(val newPassword: String, val sendEmail: Boolean, val requireChange: Boolean)
