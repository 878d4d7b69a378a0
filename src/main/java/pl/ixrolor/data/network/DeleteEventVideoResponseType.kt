/*
 * Keeps the generic type ServerResponse<EventVideoResponse> available to Gson at runtime as a
 * TypeToken.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ServerResponse

internal class DeleteEventVideoResponseType : TypeToken<ServerResponse<EventVideoResponse>>()
