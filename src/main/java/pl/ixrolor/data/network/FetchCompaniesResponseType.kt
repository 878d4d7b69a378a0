package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.ServerResponse

// TypeToken classes for Gson
class FetchCompaniesResponseType : TypeToken<ServerResponse<List<Company>>>()
