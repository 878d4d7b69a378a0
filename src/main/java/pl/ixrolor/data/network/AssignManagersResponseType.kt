package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.AssignManagerResult
import pl.ixrolor.data.model.ServerResponse

/**
 * Type token for deserializing the server response when assigning managers to companies.
 * This is necessary because Java's type erasure prevents direct deserialization of List<AssignManagerResult>
 * at runtime. Using TypeToken passes the proper type information to Gson.
 */
class AssignManagersResponseType : TypeToken<ServerResponse<List<AssignManagerResult>>>()
