/*
 * Fetches the manager assignments of one company from /companies/{id}/managers and returns them as
 * a list. Failed responses are turned into APIError values before any decoding: the body's error
 * code is tried first, then the HTTP status. Successful bodies are decoded through
 * ManagersResponseType into a ServerResponse wrapper. Every exception finally passes through
 * handleApiException.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.CompanyManagerAssignment
import pl.ixrolor.data.model.ServerResponse

suspend fun APIService.fetchCompanyManagersCall(companyId: String): List<CompanyManagerAssignment> = withContext(Dispatchers.IO) {
    try {
        Log.d("APIService", "Fetching managers for company ID: $companyId")

        val request = createAuthorizedRequest(endpoint = "/companies/$companyId/managers")
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }
        val responseBody = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseBody")

        // Non-2xx responses never reach Gson. They always end in a throw inside this block.
        if (!response.isSuccessful) {
            if (responseBody != null) {
                try {
                    val errorJson = JSONObject(responseBody)
                    val errorObj = errorJson.optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")
                        throw when (code) {
                            "USER_EXISTS" -> APIError.ServerError(message)
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(message)
                            else -> APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    // Parse failures of the error body are swallowed here so the status-code
                    // mapping below still runs.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }
            // For example, a 401 with an empty body gives TokenExpired carrying that empty string.
            // Only a null body falls back to "Token expired".
            throw when (response.code) {
                401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        // A 2xx response with no body cannot be decoded, so it fails before Gson is called.
        if (responseBody == null) throw APIError.DecodingError()

        val assignments = try {
            // The subclassed TypeToken keeps the list's element type, so Gson builds
            // CompanyManagerAssignment objects rather than generic maps.
            val serverResponse = Gson().fromJson<ServerResponse<List<CompanyManagerAssignment>>>(responseBody, ManagersResponseType().type)
            // An error object in a 2xx body ends up as ServerError and missing data as
            // DecodingError; the catch below rewraps only exceptions that are not APIError.
            serverResponse.error?.let { throw APIError.ServerError(it.message ?: "Unknown server error") }
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }

        Log.d("APIService", "Fetched ${assignments.size} managers")
        assignments
    } catch (e: Exception) {
        Log.e("APIService", "Error fetching company managers: ${e.message}", e)
        // Both APIErrors and unexpected exceptions are routed through handleApiException, whose
        // result is thrown.
        throw handleApiException(e)
    }
}
