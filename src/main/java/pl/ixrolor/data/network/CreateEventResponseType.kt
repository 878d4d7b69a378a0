/*
 * Holds ServerResponse<CreateEventResponse> as a complete generic Type for Gson decoding.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.CreateEventResponse
import pl.ixrolor.data.model.ServerResponse

class CreateEventResponseType : TypeToken<ServerResponse<CreateEventResponse>>()
