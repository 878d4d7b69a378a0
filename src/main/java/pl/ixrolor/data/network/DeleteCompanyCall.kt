/*
 * Deletes a company by sending an authorized DELETE to /companies/{companyId} on the IO
 * dispatcher, and returns the Boolean the server puts in its response envelope. The request from
 * createAuthorizedRequest goes through a new OkHttp client with the user-agent interceptor. The
 * body is read once into a string that serves both logging and parsing. A 2xx reply is decoded as
 * a ServerResponse, where an error field or missing data throws an APIError. Any other status
 * first looks for an "error" object in the JSON, then falls back to the status code.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.ServerResponse

suspend fun APIService.deleteCompanyCall(companyId: String): Boolean = withContext(Dispatchers.IO) {
    try {
        Log.d("APIService", "Deleting company with ID: $companyId")

        // companyId goes into the path without encoding, so "42" gives "/companies/42".
        val endpoint = "/companies/$companyId"

        // Create request
        val request = createAuthorizedRequest(endpoint, "DELETE")

        // Build OK-HTTP client
        val client = OkHttpClient.Builder()
            .addInterceptor(APIService.UserAgentInterceptor())
            .build()

        Log.d("APIService", "Sending request to: ${request.url}, method: ${request.method}")

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // Reading the body consumes its stream, so it is read only here and the string is reused
        // by the logs and both branches below.
        val responseBodyString = response.body?.string()

        Log.d("APIService", "Response code: ${response.code}")
        Log.d("APIService", "Response headers: ${response.headers}")
        Log.d("APIService", "Response body: $responseBodyString")

        when {
            response.isSuccessful -> {
                if (responseBodyString == null) {
                    Log.e("APIService", "Response body is null")
                    throw APIError.DecodingError()
                }

                val gson = Gson()

                // Type the response data is decoded into
                val expectedType: Class<*> = Boolean::class.javaObjectType

                val result = try {
                    val typeToken = if (expectedType == List::class.java) {
                        Log.d("APIService", "Parsing as list of Company objects")
                        CompanyListServerResponseType().type
                    } else {
                        Log.d("APIService", "Parsing as single object of type ${expectedType.simpleName}")
                        DeleteCompanyTypeToken().type
                    }

                    val serverResponse: ServerResponse<Any> = gson.fromJson(responseBodyString, typeToken)

                    // An error field wins even on a 2xx status: "AUTH_INVALID_CREDENTIALS" becomes
                    // InvalidCredentials, and every other code becomes ServerError carrying the
                    // server's message.
                    if (serverResponse.error != null) {
                        Log.e("APIService", "Error from API: ${serverResponse.error.code} - ${serverResponse.error.message}")

                        when (serverResponse.error.code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(
                                serverResponse.error.message
                            )
                            "USER_EXISTS", "AUTH_INVALID_DATA" -> throw APIError.ServerError(
                                serverResponse.error.message
                            )
                            else -> throw APIError.ServerError(
                                serverResponse.error.message
                            )
                        }
                    }

                    if (serverResponse.data == null) {
                        Log.e("APIService", "Response data is null")
                        throw APIError.DecodingError()
                    }

                    if (serverResponse.data is List<*> && expectedType == List::class.java) {
                        Log.d("APIService", "Converting list data to expected type")
                        val companies = serverResponse.data.map {
                            gson.fromJson(gson.toJson(it), Company::class.java)
                        }
                        companies as Boolean
                    } else {
                        // A data value that is not a Boolean throws ClassCastException, which the
                        // catch maps to DecodingError.
                        serverResponse.data as Boolean
                    }
                } catch (e: Exception) {
                    // APIErrors thrown above are rethrown unchanged so their specific type
                    // survives; any other failure, such as malformed JSON, becomes DecodingError.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing response: ${e.message}", e)
                    throw APIError.DecodingError()
                }

                Log.d("APIService", "Company deleted successfully")
                return@withContext result
            }

            else -> {
                // A JSON body with an "error" object picks the APIError from its code and message;
                // a missing message becomes "Unknown error" and a missing code lands in the
                // ServerError branch.
                if (responseBodyString != null) {
                    try {
                        val json = JSONObject(responseBodyString)
                        val errorObject = json.optJSONObject("error")

                        if (errorObject != null) {
                            val message = errorObject.optString("message", "Unknown error")
                            when (errorObject.optString("code", "UNKNOWN_ERROR")) {
                                "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(
                                    message
                                )
                                "USER_EXISTS" -> throw APIError.ServerError(
                                    message
                                )
                                else -> throw APIError.ServerError(
                                    message
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // The APIError thrown just above must escape, while a body that is not
                        // JSON is only logged so the status-code mapping below still runs.
                        if (e is APIError) throw e
                        Log.e("APIService", "Error parsing error response: ${e.message}")
                    }
                }

                // Reached when the body is null, not JSON or lacks "error": 401 gives TokenExpired
                // with the raw body or "Token expired", 503 gives ServerError("Server error:
                // 503"), and 404 or any other code gives InvalidResponse.
                throw when (response.code) {
                    401 -> APIError.TokenExpired(responseBodyString ?: "Token expired")
                    404 -> APIError.InvalidResponse()
                    in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                    else -> APIError.InvalidResponse()
                }
            }
        }
    } catch (e: Exception) {
        Log.e("APIService", "Error deleting company: ${e.message}", e)
        // Every throw inside the try, APIErrors included, passes through handleApiException, and
        // the exception it returns is what the caller receives.
        throw handleApiException(e)
    }
}
