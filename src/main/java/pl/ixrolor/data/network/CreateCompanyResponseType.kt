/*
 * Gives Gson the full generic type ServerResponse<CreateCompanyResponse>, which erasure would
 * otherwise hide.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.CreateCompanyResponse
import pl.ixrolor.data.model.ServerResponse

class CreateCompanyResponseType : TypeToken<ServerResponse<CreateCompanyResponse>>()
