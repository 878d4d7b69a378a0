/*
 * Subclassing TypeToken keeps ServerResponse<DeleteUserData> available at runtime for Gson's
 * generic deserialization.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.DeleteUserData
import pl.ixrolor.data.model.ServerResponse

class DeleteUserResponseType : TypeToken<ServerResponse<DeleteUserData>>()
