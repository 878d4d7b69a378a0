/*
 * Gson type token for the wrapped management notifications page response.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.NotificationsManagementResponse
import pl.ixrolor.data.model.ServerResponse

class FetchNotificationsManagementResponseType : TypeToken<ServerResponse<NotificationsManagementResponse>>()
