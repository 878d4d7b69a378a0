/*
 * Fetches one page of an event's participants matching a search text, running on the IO
 * dispatcher. The query is URL-encoded into the path, the request goes out through a new OkHttp
 * client, and the body is read once into a string. A failed status becomes an APIError, taken from
 * the body's error object or else from the status code. A successful body is decoded by Gson into
 * the server envelope and its data list is returned. Any exception leaving the try block is passed
 * to handleApiException, and whatever that returns is thrown.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.SearchParticipant
import pl.ixrolor.data.model.ServerResponse

/**
 * Searches for participants based on query text from a specific event
 * Uses query parameter format: /events/{eventId}/search-participants?query=text&page=page
 *
 * @param eventId The ID of the event to search participants from
 * @param query The search text to find participants by
 * @param page The page number for pagination
 * @return List of participants matching search criteria
 */
suspend fun APIService.searchParticipantsCall(eventId: String, query: String, page: Int = 1): List<SearchParticipant> = withContext(Dispatchers.IO) {
    try {
        // Encode query for URL
        val encodedQuery = URLEncoder.encode(query, "UTF-8")

        Log.d("APIService", "Searching participants for event ID: $eventId, query: $query")

        val request = createAuthorizedRequest("/events/$eventId/search-participants?query=$encodedQuery&page=$page")

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // The body can be read only once, so it is kept as a string for both branches below; it is
        // null when the response has no body.
        val responseBody = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseBody")

        if (!response.isSuccessful) {
            responseBody?.let { body ->
                try {
                    // JSONObject throws when the body is not JSON, and optJSONObject yields null
                    // when there is no error object; either way control falls through to the
                    // status-code mapping.
                    val errorObj = JSONObject(body).optJSONObject("error")
                    if (errorObj != null) {
                        val errorMessage = errorObj.optString("message", "Unknown error")
                        val errorCode = errorObj.optString("code", "UNKNOWN_ERROR")

                        throw when (errorCode) {
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(errorMessage)
                            "USER_EXISTS" -> APIError.ServerError(errorMessage)
                            else -> APIError.ServerError(errorMessage)
                        }
                    }
                } catch (e: Exception) {
                    // The mapped error has to escape this catch, which only swallows parse
                    // failures; otherwise it would be logged and replaced by the status-code
                    // error.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Reached when the body is missing, is not JSON or has no error object: 401 gives
            // TokenExpired with the raw body, 503 gives ServerError("Server error: 503"), and 403
            // gives InvalidResponse.
            throw when (response.code) {
                401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        responseBody?.let { body ->
            try {
                val serverResponse = Gson().fromJson<ServerResponse<List<SearchParticipant>>>(
                    body,
                    SearchParticipantsServerResponseType().type
                )

                if (serverResponse.error != null) {
                    val errorMsg = serverResponse.error.message ?: "Unknown server error"
                    throw APIError.ServerError(errorMsg)
                }

                val participants = serverResponse.data ?: throw APIError.DecodingError()
                Log.d("APIService", "Found ${participants.size} participants matching query")
                return@withContext participants

            } catch (e: Exception) {
                // The ServerError thrown above is rethrown as it is; every other failure in this
                // block is rethrown as DecodingError.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
        }

        // Reached only when a successful response has no body, since the block above always
        // returns or throws.
        throw APIError.DecodingError()

    } catch (e: Exception) {
        Log.e("APIService", "Error searching participants: ${e.message}", e)
        throw handleApiException(e)
    }
}
