/*
 * Subclassing TypeToken keeps the full generic type ServerResponse<EventData> so Gson can
 * deserialize it.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.EventData
import pl.ixrolor.data.model.ServerResponse

class EventsResponseType : TypeToken<ServerResponse<EventData>>()
