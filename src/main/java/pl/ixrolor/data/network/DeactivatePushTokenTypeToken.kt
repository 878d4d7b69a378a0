package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.RegisterPushTokenResponse
import pl.ixrolor.data.model.ServerResponse

// Classes for generic type responses

class DeactivatePushTokenTypeToken :
    TypeToken<ServerResponse<RegisterPushTokenResponse>>()
