/*
 * TypeToken subclass that retains ServerResponse<CompanyDetails> for Gson despite generic type
 * erasure.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.CompanyDetails
import pl.ixrolor.data.model.ServerResponse

class FetchCompanyDetailsResponseType : TypeToken<ServerResponse<CompanyDetails>>()
