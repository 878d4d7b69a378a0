/*
 * Sends a POST to "/events" carrying the given CreateEventRequest, and turns the reply into a
 * CreateEventResponse or an APIError. The request comes from APIService and runs on a new
 * OkHttpClient on the IO dispatcher. The body is read once, and then one of two paths follows. A
 * successful status is decoded from a ServerResponse envelope. Any other status is mapped to an
 * error, taken from the body's "error" object if there is one, otherwise from the status code.
 * Every exception, including those thrown here, passes through service.handleApiException before
 * leaving the method.
 */
package pl.ixrolor.data.network

import android.util.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONObject
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.CreateEventRequest
import pl.ixrolor.data.model.CreateEventResponse
import pl.ixrolor.data.model.ServerResponse

internal class CreateEventCall(
    private val companyId: String,
    private val service: APIService,
    private val eventRequest: CreateEventRequest
) {
    suspend fun execute(): CreateEventResponse {
        try {
            Log.d("APIService", "Creating event for company ID: $companyId")

            val request = service.createAuthorizedRequest(
                endpoint = "/events",
                method = "POST",
                body = eventRequest
            )

            val client = OkHttpClient.Builder()
                .addInterceptor(APIService.UserAgentInterceptor())
                .build()

            Log.d("APIService", "Sending request to: ${request.url}, method: ${request.method}")

            // execute blocks until the reply arrives, so it runs on the IO dispatcher rather than
            // on the caller's thread.
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }

            // The body is read into a string only here, because OkHttp lets a response body be
            // consumed only once and both branches below need it.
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
                // Any failure while decoding ends as DecodingError; an error reported by the server
                // passes through as it is.
                val result: CreateEventResponse = try {
                    // The token is picked by comparing the response class with List, and the data
                    // handling further down makes the same comparison.
                    val typeToken = when (CreateEventResponse::class.java) {
                        List::class.java -> {
                            Log.d("APIService", "Parsing as list of Company objects")
                            CompanyListServerResponseType().type
                        }

                        else -> {
                            Log.d(
                                "APIService",
                                "Parsing as single object of type CreateEventResponse"
                            )
                            CreateEventResponseType().type
                        }
                    }

                    val serverResponse: ServerResponse<CreateEventResponse> =
                        gson.fromJson(responseBody, typeToken)

                    // An error object is checked before data, so a payload carrying both is
                    // treated as an error. The catch below lets that error through as it is.
                    serverResponse.error?.let { error ->
                        Log.e("APIService", "Error from API: ${error.code} - ${error.message}")
                        throw when (error.code) {
                            "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(error.message)
                            else -> APIError.ServerError(error.message)
                        }
                    }

                    val data: Any? = serverResponse.data

                    // A missing data field with no error object counts as a decoding failure, not
                    // as an empty success.
                    if (data == null) {
                        Log.e("APIService", "Response data is null")
                        throw APIError.DecodingError()
                    }

                    when {
                        // In the list case each element is written back to JSON and parsed again
                        // as Company, so the result holds Company objects whatever form Gson first
                        // gave the elements.
                        data is List<*> && CreateEventResponse::class.java == List::class.java -> {
                            Log.d("APIService", "Converting list data to expected type")
                            @Suppress("UNCHECKED_CAST")
                            (data.map {
                                gson.fromJson(
                                    gson.toJson(it),
                                    Company::class.java
                                )
                            }) as CreateEventResponse
                        }

                        else -> {
                            // If data is not a CreateEventResponse, the cast throws, and the catch
                            // below turns that into DecodingError.
                            @Suppress("UNCHECKED_CAST")
                            data as CreateEventResponse
                        }
                    }
                } catch (e: Exception) {
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing response: ${e.message}", e)
                    throw APIError.DecodingError()
                }

                Log.d("APIService", "Event created successfully")
                return result
            } else {
                if (responseBody != null) {
                    // If the body is not JSON, JSONObject throws; that is only logged, and the
                    // status code mapping below decides instead. An "error" object with no message
                    // or code falls back to "Unknown error" and UNKNOWN_ERROR, which maps to
                    // ServerError.
                    try {
                        val jsonObj = JSONObject(responseBody)
                        val errorObj = jsonObj.optJSONObject("error")

                        if (errorObj != null) {
                            val message = errorObj.optString("message", "Unknown error")
                            val code = errorObj.optString("code", "UNKNOWN_ERROR")

                            throw when (code) {
                                "AUTH_INVALID_CREDENTIALS" -> APIError.InvalidCredentials(message)
                                else -> APIError.ServerError(message)
                            }
                        }
                    } catch (e: Exception) {
                        if (e is APIError) throw e
                        Log.e("APIService", "Error parsing error response: ${e.message}")
                    }
                }

                // This is reached when the body is null, is not JSON, or has no "error" object.
                // For example, 401 gives TokenExpired carrying the raw body, 503 gives
                // ServerError("Server error: 503"), and 403 or 404 give InvalidResponse.
                throw when {
                    response.code == 401 -> APIError.TokenExpired(responseBody ?: "Token expired")
                    response.code == 404 -> APIError.InvalidResponse()
                    response.code in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                    else -> APIError.InvalidResponse()
                }
            }
        } catch (e: Exception) {
            // Unlike the inner catches, this one also sees the APIErrors thrown above, so the
            // caller gets whatever handleApiException returns for them.
            Log.e("APIService", "Error creating event: ${e.message}", e)
            throw service.handleApiException(e)
        }
    }
}
