/*
 * Anonymous-style TypeToken subclass preserving ServerResponse<EventVideoResponse> at runtime,
 * used when decoding edit responses.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ServerResponse

class EditEventVideoResponseType : TypeToken<ServerResponse<EventVideoResponse>>()
