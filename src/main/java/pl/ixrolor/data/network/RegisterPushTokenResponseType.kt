package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.RegisterPushTokenResponse
import pl.ixrolor.data.model.ServerResponse

class RegisterPushTokenResponseType : TypeToken<ServerResponse<RegisterPushTokenResponse>>() {
    // This type token is needed because Gson requires us to specify the type
}
