package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.UploadResponse

// Klasa pomocnicza do deserializacji odpowiedzi
class UploadEventPhotosTypeToken : TypeToken<ServerResponse<UploadResponse>>()
