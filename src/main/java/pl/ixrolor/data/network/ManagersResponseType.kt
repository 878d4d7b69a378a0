/*
 * Keeps ServerResponse<List<CompanyManagerAssignment>> intact so Gson can decode manager lists
 * element by element.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.CompanyManagerAssignment
import pl.ixrolor.data.model.ServerResponse

class ManagersResponseType : TypeToken<ServerResponse<List<CompanyManagerAssignment>>>()
