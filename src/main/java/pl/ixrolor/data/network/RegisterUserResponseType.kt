package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.ServerResponse

/**
 * Keeps the generic ServerResponse<RegisterUserResponse> type for Gson at runtime.
 */
class RegisterUserResponseType : TypeToken<ServerResponse<RegisterUserResponse>>() {
    // This type token is needed because Gson requires us to specify the type
}
