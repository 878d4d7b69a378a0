/*
 * Gives Gson the full generic envelope type with a ResponseMessage payload.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse

import unnamed.ResponseMessage

class SetEventPhotoAsBannerResponseType : TypeToken<ServerResponse<ResponseMessage>>()
