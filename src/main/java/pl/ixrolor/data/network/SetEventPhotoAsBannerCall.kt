/*
 * Asks the server to make one photo the banner of an event and returns the decoded message from
 * its reply. A PUT request built by createAuthorizedRequest runs on a new OkHttpClient that has
 * the UserAgentInterceptor. The body is read once into a string, and a failed reply becomes an
 * APIError subtype, chosen first from the server's error code and otherwise from the HTTP status.
 * Every exception leaves through the outer catch, which logs it and throws what handleApiException
 * returns.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.ServerResponse
import unnamed.ResponseMessage

/**
 * Ustawia zdjęcie jako banner wydarzenia
 * @param photoId ID zdjęcia
 * @param eventId ID wydarzenia
 * @return Wiadomość z odpowiedzi serwera
 * @throws APIError w przypadku błędów
 */
@Throws(APIError::class)
suspend fun APIService.setEventPhotoAsBannerCall(photoId: String, eventId: String): ResponseMessage {
    try {
        Log.d("APIService", "Setting photo ID: $photoId as banner for event ID: $eventId")

        // PUT /events/:id/banner z body {imageId: photoId}
        val httpRequest = createAuthorizedRequest(
            "/events/$eventId/banner",
            "PUT",
            mapOf("imageId" to photoId)
        )

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        // execute() blocks until the reply arrives, so it runs on the IO dispatcher instead of the
        // caller's thread.
        val response = withContext(Dispatchers.IO) {
            client.newCall(httpRequest).execute()
        }

        // An OkHttp body can be read only once, so the string is kept for logging, error parsing
        // and decoding.
        val responseBody = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseBody")

        if (!response.isSuccessful) {
            if (responseBody != null) {
                try {
                    // Example: a 400 with
                    // {"error":{"code":"AUTH_INVALID_CREDENTIALS","message":"Bad"}} throws
                    // InvalidCredentials("Bad"). Every other code gives ServerError with the
                    // server's message.
                    val json = JSONObject(responseBody)
                    val error = json.optJSONObject("error")
                    if (error != null) {
                        val errorMessage = error.optString("message", "Unknown error")
                        val errorCode = error.optString("code", "UNKNOWN_ERROR")

                        when (errorCode) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(errorMessage)
                            "USER_EXISTS" -> throw APIError.ServerError(errorMessage)
                            else -> throw APIError.ServerError(errorMessage)
                        }
                    }
                } catch (e: Exception) {
                    // The APIError thrown just above is caught here too, so it has to be rethrown.
                    // Only parse failures, such as a body that is not JSON, are logged and fall
                    // through to the status check.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            when (response.code) {
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        if (responseBody == null) {
            throw APIError.DecodingError()
        }

        val responseMessage = try {
            val serverResponse: ServerResponse<ResponseMessage> = Gson().fromJson(
                responseBody,
                SetEventPhotoAsBannerServerResponseTypeToken().type
            )

            // A 2xx reply may still carry an error object, which becomes ServerError. A reply
            // without data becomes DecodingError.
            if (serverResponse.error != null) {
                throw APIError.ServerError(serverResponse.error.message ?: "Unknown server error")
            }

            serverResponse.data ?: throw APIError.DecodingError()

        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Banner set successfully")
        return responseMessage

    } catch (e: Exception) {
        Log.e("APIService", "Error setting banner: ${e.message}", e)
        throw handleApiException(e)
    }
}
