package pl.ixrolor.data.model

// --- Models for Refresh Token Endpoint ---

data class RefreshTokenResponse(
    val accessToken: String // nie null
)
