package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.ServerResponse

/**
 * Subclassing captures ServerResponse<List<Company>> so Gson keeps the generic argument at
 * runtime.
 */
class CompanyListServerResponseType : TypeToken<ServerResponse<List<Company>>>() {
    // This type token is needed because Gson requires us to specify the type
}
