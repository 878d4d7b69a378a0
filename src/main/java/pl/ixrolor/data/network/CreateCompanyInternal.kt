/*
 * Creates a company by POSTing a CreateCompanyRequest to /companies and returns the decoded
 * CreateCompanyResponse, or throws an APIError. The request is built by createAuthorizedRequest
 * and runs on a new OkHttp client on Dispatchers.IO. The body is read once and then the code
 * branches on the status. On success, a ServerResponse envelope is decoded: an embedded error is
 * mapped by its code, and missing data is a decoding error. On failure, the JSON error object is
 * tried first, then the status code. All exceptions leave through handleApiException.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.CreateCompanyRequest
import pl.ixrolor.data.model.CreateCompanyResponse
import pl.ixrolor.data.model.ServerResponse

// Metoda do tworzenia firmy
internal suspend fun APIService.createCompanyInternal(
    name: String,
    description: String
): CreateCompanyResponse {
    try {
        val request = createAuthorizedRequest(
            endpoint = "/companies",
            method = "POST",
            body = CreateCompanyRequest(name, description)
        )

        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        Log.d("APIService", "Sending request to: ${request.url}, method: ${request.method}")

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // The body is read once here, and both branches work from this string; it is null when the
        // response has no body.
        val responseBody = response.body?.string()
        val statusCode = response.code

        Log.d("APIService", "Response code: $statusCode")
        Log.d("APIService", "Response headers: ${response.headers}")
        Log.d("APIService", "Response body: $responseBody")

        if (response.isSuccessful) {
            if (responseBody == null) {
                Log.e("APIService", "Response body is null")
                throw APIError.DecodingError()
            }

            val gson = Gson()
            try {
                // The single-object token is chosen unless CreateCompanyResponse's class is List
                // itself; either token keeps the generic argument that Gson needs.
                val type = if (CreateCompanyResponse::class.java == List::class.java) {
                    val listType = CompanyListServerResponseType().type
                    Log.d("APIService", "Parsing as list of Company objects")
                    listType
                } else {
                    val singleType = CreateCompanyResponseType().type
                    Log.d("APIService", "Parsing as single object of type CreateCompanyResponse")
                    singleType
                }

                // ServerResponse<*> lets one call accept either token, so the concrete data type
                // comes only from the Type argument.
                val serverResponse = gson.fromJson<ServerResponse<*>>(responseBody, type)

                if (serverResponse.error != null) {
                    Log.e(
                        "APIService",
                        "Error from API: ${serverResponse.error.code} - ${serverResponse.error.message}"
                    )
                    // AUTH_INVALID_CREDENTIALS becomes InvalidCredentials; any other code becomes
                    // ServerError carrying the server's message.
                    when (serverResponse.error.code) {
                        "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(serverResponse.error.message)
                        else -> throw APIError.ServerError(serverResponse.error.message)
                    }
                }

                val data = serverResponse.data
                if (data != null) {
                    // Each list element makes a toJson and fromJson round trip so it ends up as a
                    // Company. This runs only when both the data and the expected type are lists.
                    if (data is List<*> && CreateCompanyResponse::class.java == List::class.java) {
                        Log.d("APIService", "Converting list data to expected type")
                        val companiesList = data.map { item ->
                            gson.fromJson(gson.toJson(item), Company::class.java)
                        }
                        @Suppress("UNCHECKED_CAST")
                        return companiesList as CreateCompanyResponse
                    }
                    @Suppress("UNCHECKED_CAST")
                    return data as CreateCompanyResponse
                } else {
                    Log.e("APIService", "Response data is null")
                    throw APIError.DecodingError()
                }
            } catch (e: Exception) {
                // The APIErrors thrown inside this try keep their type; Gson or cast failures
                // become DecodingError.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }
        } else {
            // A server error code in the body takes precedence over the status code, e.g. a 409
            // carrying USER_EXISTS becomes ServerError with the server's message.
            try {
                if (responseBody != null) {
                    val jsonObject = JSONObject(responseBody)
                    val errorObj = jsonObject.optJSONObject("error")
                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")
                        when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                }
            } catch (e: Exception) {
                // Only failures to parse the error body are logged and dropped, so that the
                // status-code mapping below still decides the error.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing error response: ${e.message}")
            }

            // A 401 becomes TokenExpired with the raw body, or "Token expired" when there is no
            // body; 500 to 599 becomes ServerError, e.g. "Server error: 502"; any other code
            // becomes InvalidResponse.
            when (statusCode) {
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: $statusCode")
                else -> throw APIError.InvalidResponse()
            }
        }
    } catch (e: Exception) {
        // Every exception, including the APIErrors built above, is passed through
        // handleApiException, and its result is what callers receive.
        throw handleApiException(e)
    }
}
