/*
 * Deletes an event through an authorized DELETE to /events/{eventId} on the IO dispatcher, and
 * returns the ResponseMessage carried in the server's envelope. The request is built by
 * createAuthorizedRequest and sent through a fresh OkHttp client with the user-agent interceptor.
 * The body is read once, and then either a 2xx envelope is decoded or a failed reply is mapped to
 * an APIError. Decoding uses DeleteEventResponseType, so the data field is built straight into a
 * ResponseMessage. Every exception leaves through the outer catch via handleApiException.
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
import unnamed.ResponseMessage

suspend fun APIService.deleteEventCall(eventId: String): ResponseMessage = withContext(Dispatchers.IO) {
    try {
        Log.d("APIService", "Deleting event with ID: $eventId")

        // eventId is appended unencoded, so "7" targets "/events/7".
        val endpoint = "/events/$eventId"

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

        // Read only once because reading consumes the stream; null when the response carries no
        // body.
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
                val expectedType: Class<*> = ResponseMessage::class.java

                val message = try {
                    val typeToken = if (expectedType == List::class.java) {
                        Log.d("APIService", "Parsing as list of Company objects")
                        CompanyListServerResponseType().type
                    } else {
                        Log.d(
                            "APIService",
                            "Parsing as single object of type ${expectedType.simpleName}"
                        )
                        // This token types data as ResponseMessage, so Gson builds that object
                        // instead of a generic map, which lets the cast below succeed.
                        DeleteEventResponseType().type
                    }

                    val serverResponse: ServerResponse<Any> = gson.fromJson(responseBodyString, typeToken)

                    // Checked before data: on a 2xx status a populated error still throws.
                    // "AUTH_INVALID_CREDENTIALS" gives InvalidCredentials, and any other code
                    // gives ServerError with the server message, "USER_EXISTS" and
                    // "AUTH_INVALID_DATA" included.
                    if (serverResponse.error != null) {
                        Log.e("APIService", "Error from API: ${serverResponse.error.code} - ${serverResponse.error.message}")

                        when (serverResponse.error.code) {
                            "AUTH_INVALID_CREDENTIALS" -> {
                                throw APIError.InvalidCredentials(serverResponse.error.message)
                            }

                            "USER_EXISTS" -> {
                                throw APIError.ServerError(
                                    serverResponse.error.message
                                )
                            }

                            "AUTH_INVALID_DATA" -> {
                                throw APIError.ServerError(
                                    serverResponse.error.message
                                )
                            }

                            else -> {
                                throw APIError.ServerError(
                                    serverResponse.error.message
                                )
                            }
                        }
                    }

                    // A reply with neither error nor data is treated as undecodable.
                    if (serverResponse.data == null) {
                        Log.e("APIService", "Response data is null")
                        throw APIError.DecodingError()
                    }

                    if (serverResponse.data is List<*> && expectedType == List::class.java) {
                        Log.d("APIService", "Converting list data to expected type")
                        val companies = serverResponse.data.map {
                            gson.fromJson(gson.toJson(it), Company::class.java)
                        }
                        companies as ResponseMessage
                    } else {
                        serverResponse.data as ResponseMessage
                    }
                } catch (e: Exception) {
                    // Lets the APIErrors from the envelope checks through unchanged; anything
                    // else, such as malformed JSON or a failed cast, becomes DecodingError.
                    if (e is APIError) throw e
                    Log.e("APIService", "Error parsing response: ${e.message}", e)
                    throw APIError.DecodingError()
                }

                Log.d("APIService", "Event deleted successfully")
                return@withContext message
            }

            else -> {
                // For a failed status, an "error" object in the body takes precedence over the
                // status code; a missing message defaults to "Unknown error", and a missing code
                // defaults to "UNKNOWN_ERROR", which maps to ServerError.
                if (responseBodyString != null) {
                    try {
                        val json = JSONObject(responseBodyString)
                        val errorObject = json.optJSONObject("error")

                        if (errorObject != null) {
                            val message = errorObject.optString("message", "Unknown error")
                            when (errorObject.optString("code", "UNKNOWN_ERROR")) {
                                "USER_EXISTS" -> {
                                    throw APIError.ServerError(
                                        message
                                    )
                                }

                                "AUTH_INVALID_CREDENTIALS" -> {
                                    throw APIError.InvalidCredentials(
                                        message
                                    )
                                }

                                else -> {
                                    throw APIError.ServerError(
                                        message
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // The APIError just thrown is rethrown; a parse failure, such as a
                        // non-JSON body, is only logged and falls through to the status mapping.
                        if (e is APIError) throw e
                        Log.e("APIService", "Error parsing error response: ${e.message}")
                    }
                }

                // Fallback when no error object was usable: 500 becomes ServerError("Server error:
                // 500"), 401 becomes TokenExpired with the body text, and 404 or anything else
                // becomes InvalidResponse.
                throw when (response.code) {
                    401 -> APIError.TokenExpired(responseBodyString ?: "Token expired")
                    404 -> APIError.InvalidResponse()
                    in 500..599 -> APIError.ServerError("Server error: ${response.code}")
                    else -> APIError.InvalidResponse()
                }
            }
        }
    } catch (e: Exception) {
        Log.e("APIService", "Error deleting event: ${e.message}", e)
        // The caller receives whatever handleApiException returns for the caught exception,
        // APIErrors from above included.
        throw handleApiException(e)
    }
}
