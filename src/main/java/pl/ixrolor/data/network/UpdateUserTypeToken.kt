package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.UpdateUserResponse

// Definiujemy TypeToken dla deserializacji ServerResponse<UpdateUserResponse>
class UpdateUserTypeToken : TypeToken<ServerResponse<UpdateUserResponse>>()
