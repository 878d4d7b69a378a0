/*
 * Holds the generic type ServerResponse<List<EventParticipant>> for Gson deserialization of
 * participant lists.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.EventParticipant
import pl.ixrolor.data.model.ServerResponse

class ParticipantsResponseType : TypeToken<ServerResponse<List<EventParticipant>>>()
