/*
 * Keeps the full generic type ServerResponse<EventDetailsResponse> for Gson, which erasure would
 * otherwise lose.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import unnamed.EventDetailsResponse

class EventDetailsResponseType : TypeToken<ServerResponse<EventDetailsResponse>>()
