/*
 * Keeps the generic type ServerResponse<ResponseMessage> available to Gson at runtime.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.ServerResponse

import unnamed.ResponseMessage

internal class DeleteEventPhotoResponseType : TypeToken<ServerResponse<ResponseMessage>>()
