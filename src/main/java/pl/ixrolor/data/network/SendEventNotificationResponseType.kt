/*
 * Gives Gson the full generic envelope type for notification replies, which erasure would
 * otherwise lose.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.ui.notification.SendNotificationResponse

class SendEventNotificationResponseType : TypeToken<ServerResponse<SendNotificationResponse>>()
