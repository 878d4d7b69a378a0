/*
 * Fetches one company's details from the authorized /companies/{id} endpoint on the IO dispatcher
 * and returns the decoded CompanyDetails. The body is read once into a string. A 2xx response is
 * then parsed with Gson as a ServerResponse wrapper, and an error field or missing data in it
 * becomes an APIError. A non-2xx response is mapped first from the body's error object, then from
 * the HTTP status. Every exception, APIError included, reaches the outer catch and passes through
 * handleApiException before being thrown.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.CompanyDetails
import pl.ixrolor.data.model.ServerResponse

suspend fun APIService.fetchCompanyDetailsCall(companyId: String): CompanyDetails = withContext(Dispatchers.IO) {
    try {
        Log.d("APIService", "Fetching company details for ID: $companyId")

        val request = createAuthorizedRequest(endpoint = "/companies/$companyId")
        // A fresh client is built on each call, so the UserAgentInterceptor is attached to this
        // request only.
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        Log.d("APIService", "Sending request to: ${request.url}, method: ${request.method}")
        // execute() blocks the thread until the server answers, which is why it runs on the IO
        // dispatcher.
        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }
        // OkHttp's string() consumes the body, so every later check and log reuses this one
        // string.
        val responseBody = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response headers: ${response.headers}")
        Log.d("APIService", "Response body: $responseBody")

        if (response.isSuccessful) {
            if (responseBody == null) {
                Log.e("APIService", "Response body is null")
                throw APIError.DecodingError()
            }

            val gson = Gson()
            val result: CompanyDetails
            try {
                // The list branch is taken only when CompanyDetails resolves to List's class.
                // Otherwise the body is decoded as ServerResponse<CompanyDetails>.
                val responseType = if (CompanyDetails::class.java == List::class.java) {
                    Log.d("APIService", "Parsing as list of Company objects")
                    object : TypeToken<ServerResponse<List<Company>>>() {}.type
                } else {
                    Log.d("APIService", "Parsing as single object of type ${CompanyDetails::class.java.simpleName}")
                    object : TypeToken<ServerResponse<CompanyDetails>>() {}.type
                }

                val serverResponse = gson.fromJson<ServerResponse<*>>(responseBody, responseType)

                // An error object wins even in a 2xx response. AUTH_INVALID_CREDENTIALS becomes
                // InvalidCredentials and any other code becomes ServerError.
                if (serverResponse.error != null) {
                    val errorCode = serverResponse.error.code
                    val errorMessage = serverResponse.error.message
                    Log.e("APIService", "Error from API: $errorCode - $errorMessage")
                    if (errorCode == "AUTH_INVALID_CREDENTIALS") {
                        throw APIError.InvalidCredentials(errorMessage)
                    }
                    throw APIError.ServerError(errorMessage)
                }

                val responseData = serverResponse.data
                if (responseData == null) {
                    Log.e("APIService", "Response data is null")
                    throw APIError.DecodingError()
                }

                // In the single-object case, data was already built as CompanyDetails by the type
                // token, so the cast only restates that type.
                @Suppress("UNCHECKED_CAST")
                result = when {
                    responseData is List<*> && CompanyDetails::class.java == List::class.java -> {
                        Log.d("APIService", "Converting list data to expected type")
                        responseData.map {
                            gson.fromJson(gson.toJson(it), Company::class.java)
                        } as CompanyDetails
                    }
                    else -> responseData as CompanyDetails
                }
            } catch (e: Exception) {
                // APIErrors raised inside this block are rethrown unchanged. Only Gson and cast
                // failures collapse into DecodingError.
                if (e is APIError) throw e
                Log.e("APIService", "Error parsing response: ${e.message}", e)
                throw APIError.DecodingError()
            }

            Log.d("APIService", "Fetched company details successfully")
            return@withContext result
        }

        // The error body is tried before the status code, so a message from the server takes
        // precedence over the generic status mapping.
        if (responseBody != null) {
            try {
                val errorJson = JSONObject(responseBody)
                val errorObj = errorJson.optJSONObject("error")
                if (errorObj != null) {
                    val message = errorObj.optString("message", "Unknown error")
                    val code = errorObj.optString("code", "UNKNOWN_ERROR")
                    // Only AUTH_INVALID_CREDENTIALS gets its own type. USER_EXISTS and unknown
                    // codes both become ServerError carrying the server's message.
                    throw when (code) {
                        "USER_EXISTS" -> APIError.ServerError(message)
                        "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(message)
                        else -> APIError.ServerError(message)
                    }
                }
            } catch (e: Exception) {
                // A body that is not JSON, or has no error object, is only logged and falls
                // through to the status mapping. For example, a 503 with an HTML body yields
                // ServerError("Server error: 503").
                if (e is APIError) {
                    throw e
                } else {
                    Log.e("APIService", "Error parsing error response: ${e.message}")
                }
            }
        }

        // A 401 carries the raw body as its message. 404 and any other unlisted status give
        // InvalidResponse.
        throw when (response.code) {
            401 -> APIError.TokenExpired(responseBody ?: "Token expired")
            404 -> APIError.InvalidResponse()
            in 500..599 -> APIError.ServerError("Server error: ${response.code}")
            else -> APIError.InvalidResponse()
        }
    } catch (e: Exception) {
        Log.e("APIService", "Error fetching company details: ${e.message}", e)
        // Whatever handleApiException returns for the caught exception is what callers receive.
        throw handleApiException(e)
    }
}
