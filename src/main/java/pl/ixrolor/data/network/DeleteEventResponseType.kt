/*
 * Gson type token that decodes a ServerResponse envelope with ResponseMessage data.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import unnamed.ResponseMessage

class DeleteEventResponseType : TypeToken<ServerResponse<ResponseMessage>>()
