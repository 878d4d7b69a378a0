/*
 * Holds the full generic type ServerResponse<UpdateEventResponse> so Gson can decode into it.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import unnamed.UpdateEventResponse

class UpdateEventServerResponseTypeToken : TypeToken<ServerResponse<UpdateEventResponse>>()
