/*
 * Gson type token for a wrapped list of manager company assignments.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.ManagerCompanyAssign
import pl.ixrolor.data.model.ServerResponse

class FetchManagerCompaniesResponseType : TypeToken<ServerResponse<List<ManagerCompanyAssign>>>()
