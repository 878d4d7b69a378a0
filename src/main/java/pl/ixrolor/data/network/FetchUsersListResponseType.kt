/*
 * Gson type token for a ServerResponse that wraps UsersListResponse.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.UsersListResponse

class FetchUsersListResponseType : TypeToken<ServerResponse<UsersListResponse>>()
