package pl.ixrolor.data.network

import android.util.Log

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.json.JSONObject

import pl.ixrolor.data.model.AssignManagerResult
import pl.ixrolor.data.model.ManagerAssignmentRequest
import pl.ixrolor.data.model.ServerResponse

/**
 * Assigns managers to a company.
 *
 * @param companyId The ID of the company
 * @param managers The list of manager assignment requests
 * @return The results of the manager assignments
 * @throws APIError if the request fails
 */
internal suspend fun APIService.assignManagersCall(companyId: String, managers: List<ManagerAssignmentRequest>): List<AssignManagerResult> {
    // Any exception from building the request, the network call or parsing reaches
    // handleApiException in the final catch.
    try {
        Log.d("APIService", "Assigning managers for company ID: $companyId")

        // Create an authorized request
        val requestHttp = createAuthorizedRequest("/companies/$companyId/assign-managers", "POST", managers)

        // Make the request
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        // The blocking execute() call runs on the IO dispatcher so the calling thread is not
        // blocked.
        val response = withContext(Dispatchers.IO) {
            client.newCall(requestHttp).execute()
        }

        // The body stream can be consumed only once, so it is read into a string here and reused
        // for logging, error parsing and decoding.
        val responseData = response.body?.string()
        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response body: $responseData")

        // On failure, the server's error object is tried first; the status code is used only when
        // the body is absent, is not JSON, or has no error object.
        if (!response.isSuccessful) {
            // Try to parse error message from response body if available
            if (responseData != null) {
                try {
                    val json = JSONObject(responseData)
                    val errorObj = json.optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        // Handle specific error codes
                        throw when (code) {
                            "USER_EXISTS" -> APIError.ServerError(message)
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(message)
                            else -> APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    // Rethrows the APIError from the error-code mapping so the generic
                    // parse-failure path does not swallow it.
                    if (e is APIError) throw e
                    // If parsing fails, continue with default error handling
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }

            // Default error handling based on status code
            throw when (response.code) {
                // For 401, the response body serves as the message when one exists.
                401 -> APIError.TokenExpired(responseData ?: "Token expired")
                404 -> APIError.InvalidResponse()
                in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                else -> APIError.InvalidResponse()
            }
        }

        // An empty successful response cannot be decoded into a list.
        if (responseData == null) {
            throw APIError.DecodingError()
        }

        // Use Gson directly with the TypeToken to avoid generics erasure issues
        return try {
            val gson = Gson()

            // Use the Type from our custom TypeToken to correctly deserialize generic types
            val serverResponse: ServerResponse<List<AssignManagerResult>> =
                gson.fromJson(responseData, AssignManagersResponseType().type)

            // A success status can still carry an error object, which turns the result into a
            // failure.
            val error = serverResponse.error
            if (error != null) {
                throw APIError.ServerError(error.message ?: "Unknown server error")
            }

            // A null data field becomes DecodingError; an empty list is returned unchanged.
            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // The ServerError above reaches the caller as itself; every other exception in this
            // block reaches it as DecodingError.
            if (e is APIError) throw e
            Log.e("APIService", "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }.also {
            Log.d("APIService", "Manager assignment completed successfully")
        }
    } catch (e: Exception) {
        Log.e("APIService", "Error assigning managers: ${e.message}", e)
        throw handleApiException(e)
    }
}
