package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.AssignParticipantsResponse
import pl.ixrolor.data.model.ServerResponse

/**
 * Type token for deserializing the server response when assigning participants.
 * Uses Gson's TypeToken to properly deserialize generic types at runtime.
 */
class AssignParticipantsResponseType : TypeToken<ServerResponse<AssignParticipantsResponse>>()
