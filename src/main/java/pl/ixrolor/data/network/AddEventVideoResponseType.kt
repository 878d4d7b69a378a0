package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ServerResponse

/**
 * Type token for deserializing the server response when adding an event video.
 * Uses Gson's TypeToken to properly deserialize generic types at runtime.
 */
class AddEventVideoResponseType : TypeToken<ServerResponse<EventVideoResponse>>()
