package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken
import pl.ixrolor.data.model.NotificationUser
import pl.ixrolor.data.model.ServerResponse

// Pomocnicza klasa dla parsowania listy powiadomień użytkownika
class FetchUserNotificationsResponseType : TypeToken<ServerResponse<List<NotificationUser>>>()
