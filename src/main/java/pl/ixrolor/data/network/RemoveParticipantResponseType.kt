package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.ServerResponse

import unnamed.UpdateEventResponse

/**
 * Typ tokenu dla ServerResponse<UpdateEventResponse>
 */
class RemoveParticipantResponseType : TypeToken<ServerResponse<UpdateEventResponse>>() {
    // This type token is needed because Gson requires us to specify the type
}
