/*
 * Gson type token for a ServerResponse that wraps UserDetails.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.UserDetails

class FetchUserDetailsResponseType : TypeToken<ServerResponse<UserDetails>>()
