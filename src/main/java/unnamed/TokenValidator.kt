/*
 * Decides whether a JWT should be refreshed by reading the exp claim from its payload and
 * comparing it with the current time.
 */
package unnamed

import android.util.Log
import org.json.JSONObject
import pl.ixrolor.data.network.APIError
import java.util.Base64
import kotlin.text.Charsets

object TokenValidator {

    fun isTokenExpired(token: String): Boolean {
        return try {
            // exp is given in seconds and is scaled to milliseconds on the next line.
            val expirationTimestamp = decode(token)
            val expirationDate = expirationTimestamp * 1000
            val currentTime = System.currentTimeMillis()
            // Five-minute margin. With exp at 1,000 s and now at 750,000 ms, 750,000 + 300,000 =
            // 1,050,000 > 1,000,000, so the token counts as expired.
            val tokenRefreshThreshold: Long = 300_000

            val adjustedExpirationTime = currentTime + tokenRefreshThreshold
            adjustedExpirationTime > expirationDate
        } catch (exception: Exception) {
            Log.e("TokenValidator", "Error validating token: ${exception.message}")
            // A malformed token, bad Base64 or a missing exp claim all land here and are treated
            // as expired.
            true
        }
    }

    private fun decode(jwt: String): Double {
        val parts = jwt.split(".")
        // A JWT has exactly three dot-separated parts, and the payload with the claims is the
        // middle one.
        if (parts.size != 3) {
            throw APIError.DecodingError()
        }
        val payloadData = base64UrlDecode(parts[1])
        val json = JSONObject(String(payloadData, Charsets.UTF_8))
        return json.getDouble("exp")
    }

    private fun base64UrlDecode(value: String): ByteArray {
        var base64 = value.replace("-", "+").replace("_", "/")
        // Rounds the length up to a multiple of four for padding. For example, a 6-character
        // segment gets length 8, so two '=' are added.
        val requiredLength = ((base64.length + 3) / 4) * 4
        base64 = base64.padEnd(requiredLength, '=')
        return Base64.getDecoder().decode(base64)
    }
}
