/*
 * Gson type token for a ServerResponse envelope whose data is EventVideoResponse.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ServerResponse

class DeleteEventBannerResponseType : TypeToken<ServerResponse<EventVideoResponse>>()
