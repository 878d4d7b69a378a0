package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.SearchParticipant
import pl.ixrolor.data.model.ServerResponse

/**
 * Keeps the generic type ServerResponse<List<SearchParticipant>> at runtime, so that Gson decodes
 * the list items as SearchParticipant.
 */
class SearchParticipantsServerResponseType : TypeToken<ServerResponse<List<SearchParticipant>>>()
