package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.ServerResponse

/**
 * Gson type token for a server response envelope
 */
internal class ServerResponseType<T> : TypeToken<ServerResponse<T>>()
