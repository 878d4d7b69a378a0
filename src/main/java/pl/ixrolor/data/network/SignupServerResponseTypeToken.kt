/*
 * Lets Gson decode a signup reply as ServerResponse<SignupResponse> despite generic type erasure.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.SignupResponse

class SignupServerResponseTypeToken : TypeToken<ServerResponse<SignupResponse>>()
