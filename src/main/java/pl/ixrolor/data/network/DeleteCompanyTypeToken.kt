package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.ServerResponse

// Type token for a ServerResponse carrying a Boolean

class DeleteCompanyTypeToken : TypeToken<ServerResponse<Boolean>>()
