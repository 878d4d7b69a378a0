package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.AssignCompaniesToManagerResult
import pl.ixrolor.data.model.ServerResponse

/**
 * Type token for deserializing the server response when assigning companies to managers.
 * This is necessary because Java's type erasure prevents direct deserialization of List<AssignCompaniesToManagerResult>
 * at runtime. Using TypeToken passes the proper type information to Gson.
 */
class AssignCompaniesToManagerResponseType : TypeToken<ServerResponse<List<AssignCompaniesToManagerResult>>>()
