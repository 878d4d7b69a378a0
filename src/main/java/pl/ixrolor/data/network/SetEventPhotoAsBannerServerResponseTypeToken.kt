/*
 * Carries the full ServerResponse<ResponseMessage> type so Gson can decode the banner reply's
 * generic payload.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import unnamed.ResponseMessage

class SetEventPhotoAsBannerServerResponseTypeToken : TypeToken<ServerResponse<ResponseMessage>>()
