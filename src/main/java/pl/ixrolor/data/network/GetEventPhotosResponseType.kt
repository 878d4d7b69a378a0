package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.Photo
import pl.ixrolor.data.model.ServerResponse

// Klasa pomocnicza dla parsowania odpowiedzi
class GetEventPhotosResponseType : TypeToken<ServerResponse<List<Photo>>>()
