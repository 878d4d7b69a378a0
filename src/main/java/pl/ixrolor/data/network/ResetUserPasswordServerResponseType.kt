package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ResetPasswordResponse
import pl.ixrolor.data.model.ServerResponse

/**
 * Keeps the generic type ServerResponse<ResetPasswordResponse> at runtime, so that Gson can build
 * the typed data field.
 */
class ResetUserPasswordServerResponseType : TypeToken<ServerResponse<ResetPasswordResponse>>()
