package pl.ixrolor.data.network

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import pl.ixrolor.data.model.AssignCompaniesToManager
import pl.ixrolor.data.model.AssignCompaniesToManagerResult
import pl.ixrolor.data.model.AssignManagerResult
import pl.ixrolor.data.model.AssignParticipantsResponse
import pl.ixrolor.data.model.AuthenticationToken
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.model.CompanyDetails
import pl.ixrolor.data.model.CompanyManagerAssignment
import pl.ixrolor.data.model.CreateCompanyResponse
import pl.ixrolor.data.model.CreateEventRequest
import pl.ixrolor.data.model.CreateEventResponse
import pl.ixrolor.data.model.CreateEventVideoRequest
import pl.ixrolor.data.model.DeleteUserData
import pl.ixrolor.data.model.EventData
import pl.ixrolor.data.model.EventParticipant
import pl.ixrolor.data.model.EventStatus
import pl.ixrolor.data.model.EventVideoResponse
import pl.ixrolor.data.model.ManagerAssignmentRequest
import pl.ixrolor.data.model.ManagerCompanyAssign
import pl.ixrolor.data.model.NotificationDetail
import pl.ixrolor.data.model.NotificationUser
import pl.ixrolor.data.model.NotificationsManagementResponse
import pl.ixrolor.data.model.Photo
import pl.ixrolor.data.model.RefreshTokenResponse
import pl.ixrolor.data.model.RegisterPushTokenResponse
import pl.ixrolor.data.model.RegisterUserRequest
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.ResendActivationCodeResponse
import pl.ixrolor.data.model.ResetPasswordRequest
import pl.ixrolor.data.model.ResetPasswordResponse
import pl.ixrolor.data.model.SearchParticipant
import pl.ixrolor.data.model.ServerResponse
import pl.ixrolor.data.model.SignupRequest
import pl.ixrolor.data.model.SignupResponse
import pl.ixrolor.data.model.UpdateUserRequest
import pl.ixrolor.data.model.UpdateUserResponse
import pl.ixrolor.data.model.UploadResponse
import pl.ixrolor.data.model.User
import pl.ixrolor.data.model.UserDetails
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.data.model.UsersListResponse
import pl.ixrolor.data.model.VerifyAccountResponse
import pl.ixrolor.ui.notification.SendNotificationRequest
import pl.ixrolor.ui.notification.SendNotificationResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.EventDetailsResponse
import unnamed.ResponseMessage
import unnamed.TokenManager
import unnamed.UpdateEventResponse

class APIService {

    private val retrofit by lazy {
        val client = okhttp3.OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .build()

        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    internal val apiService: ApiInterface by lazy {
        retrofit.create(ApiInterface::class.java)
    }


    private fun encodeUrl(value: String): String {
        return URLEncoder.encode(value, "UTF-8")
    }

    /**
     * Tworzy zapytanie HTTP z tokenem autoryzacyjnym
     */
    internal suspend fun createAuthorizedRequest(
        endpoint: String,
        method: String = "GET",
        body: Any? = null
    ): Request {
        // The endpoint is normalised so both "users" and "/api/users" end up as "/api/users".
        // Example: "/users?page=1" becomes "/api/users?page=1". Note that a path beginning with
        // "/apifoo" would be left untouched.
        var normalizedEndpoint = endpoint
        if (!normalizedEndpoint.startsWith("/")) {
            normalizedEndpoint = "/$normalizedEndpoint"
        }

        // Dodaj prefix /api jeśli jeszcze go nie ma
        if (!normalizedEndpoint.startsWith("/api")) {
            normalizedEndpoint = "/api$normalizedEndpoint"
        }

        // Logowanie URL żądania
        val url = URL("$BASE_URL$normalizedEndpoint")
        Log.d(TAG, "Creating request for URL: $url, method: $method")

        val request = Request.Builder()
            .url(url)
            .header("Content-Type", "application/json")

        // Sprawdź, czy to endpoint autoryzacji, który nie wymaga tokenu
        val isAuthEndpoint = normalizedEndpoint.endsWith("/api/auth/login") ||
                normalizedEndpoint.endsWith("/api/auth/refresh-token") ||
                normalizedEndpoint.endsWith("/api/auth/signup") ||
                normalizedEndpoint.endsWith("/api/auth/verify-account") ||
                normalizedEndpoint.endsWith("/api/auth/resend-activation-code")

        // Dodaj token autoryzacji dla wszystkich endpointów oprócz endpointów autoryzacji
        if (!isAuthEndpoint) {
            // Pobierz token
            try {
                val accessToken = TokenManager.shared.getValidAccessToken()
                Log.d(TAG, "Adding authorization header with token")
                request.header("Authorization", "Bearer $accessToken")
            } catch (e: Exception) {
                Log.e(TAG, "Error getting token: ${e.message}", e)
                throw e
            }
        }

        // Dodaj ciało żądania jeśli istnieje
        body?.let {
            val json = Gson().toJson(it)
            Log.d(TAG, "Request body length: ${json.length}")
            val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

            // GET never gets a body, because OkHttp rejects a GET with a body. For any method
            // other than POST, PUT, PATCH or DELETE, the serialized body is passed through
            // request.method.
            when (method) {
                "POST" -> request.post(requestBody)
                "PUT" -> request.put(requestBody)
                "PATCH" -> request.patch(requestBody)
                "DELETE" -> request.delete(requestBody)
                else -> request.method(method, if (method != "GET") requestBody else null)
            }
        } ?: run {
            // Brak ciała żądania
            if (method == "DELETE") {
                request.delete()
            } else {
                when (method) {
                    "GET" -> request.get()
                    else -> request.method(method, null)
                }
            }
        }

        return request.build()
    }

    private suspend inline fun <reified T> performRequest(request: Request): T {
        // A new OkHttpClient, with its own connection pool, is built on every call instead of
        // reusing the lazy retrofit client.
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .build()

        Log.d(TAG, "Sending request to: ${request.url}, method: ${request.method}")

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // The body can only be read once, so it is held as a string for logging, error parsing and
        // decoding. The full body, which may hold tokens or personal data, is written to the debug
        // log.
        val responseBody = response.body?.string()
        Log.d(TAG, "Response code: ${response.code}")
        Log.d(TAG, "Response headers: ${response.headers}")
        Log.d(TAG, "Response body: $responseBody")

        // On failure, a JSON "error" object wins over the HTTP status. The status mapping runs
        // only when the body is missing, is not JSON, or has no error object.
        if (!response.isSuccessful) {
            // Próba sparsowania ciała odpowiedzi zawierającego informacje o błędzie
            if (responseBody != null) {
                try {
                    val jsonObject = org.json.JSONObject(responseBody)
                    val errorObj = jsonObject.optJSONObject("error")

                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            "AUTH_INVALID_DATA" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    // The when above always throws an APIError when an error object exists. It is
                    // rethrown here so the generic catch only swallows JSON parsing failures, and
                    // then the status-code mapping below decides instead.
                    if (e is APIError) throw e
                    Log.e(TAG, "Error parsing error response: ${e.message}")
                }
            }

            when (response.code) {
                // Only a 401 keeps the raw body as its message. 404 and every other non-5xx status
                // collapse into InvalidResponse.
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        if (responseBody == null) {
            Log.e(TAG, "Response body is null")
            throw APIError.DecodingError()
        }

        val gson = Gson()
        val serverResponse: ServerResponse<T>

        try {
            // Specjalna obsługa typów List<Company>
            serverResponse = if (T::class.java == List::class.java) {
                Log.d(TAG, "Parsing as list of Company objects")
                gson.fromJson(responseBody, object : TypeToken<ServerResponse<List<Company>>>() {}.type)
            } else {
                Log.d(TAG, "Parsing as single object of type ${T::class.java.simpleName}")
                gson.fromJson(responseBody, object : TypeToken<ServerResponse<T>>() {}.type)
            }

            if (serverResponse.error != null) {
                Log.e(TAG, "Error from API: ${serverResponse.error.code} - ${serverResponse.error.message}")

                when (serverResponse.error.code) {
                    "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(serverResponse.error.message)
                    "USER_EXISTS" -> throw APIError.ServerError(serverResponse.error.message)
                    "AUTH_INVALID_DATA" -> throw APIError.ServerError(serverResponse.error.message)
                    else -> throw APIError.ServerError(serverResponse.error.message)
                }
            }

            // A successful envelope with data set to null counts as a decoding failure, so
            // endpoints that legitimately return no data will throw.
            val data = serverResponse.data ?: run {
                Log.e(TAG, "Response data is null")
                throw APIError.DecodingError()
            }

            // Obsługa rzutowania dla list
            return if (data is List<*> && T::class.java == List::class.java) {
                Log.d(TAG, "Converting list data to expected type")
                data.map { item ->
                    gson.fromJson(gson.toJson(item), Company::class.java)
                } as T
            } else {
                data
            }

        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e(TAG, "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
    }

    // Wykonuje zapytanie i zwraca pole data z odpowiedzi serwera
    private suspend inline fun <reified T> performResponseRequest(request: Request): T {
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        val responseBody = response.body?.string()
        Log.d(TAG, "Response code: ${response.code}")
        Log.d(TAG, "Response body: $responseBody")

        if (!response.isSuccessful) {
            // Próba sparsowania ciała odpowiedzi zawierającego informacje o błędzie
            if (responseBody != null) {
                try {
                    val jsonObject = org.json.JSONObject(responseBody)
                    val errorObj = jsonObject.optJSONObject("error")

                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            "AUTH_INVALID_DATA" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    if (e is APIError) throw e
                    Log.e(TAG, "Error parsing error response: ${e.message}")
                }
            }

            when (response.code) {
                401 -> throw APIError.TokenExpired(responseBody ?: "Token expired")
                404 -> throw APIError.InvalidResponse()
                in 500..599 -> throw APIError.ServerError("Server error: ${response.code}")
                else -> throw APIError.InvalidResponse()
            }
        }

        if (responseBody == null) {
            throw APIError.DecodingError()
        }

        return try {
            val gson = Gson()
            val serverResponse: ServerResponse<T> = gson.fromJson(responseBody, object : TypeToken<ServerResponse<T>>() {}.type)

            if (serverResponse.error != null) {
                throw APIError.ServerError(serverResponse.error.message ?: "Unknown server error")
            }

            serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            if (e is APIError) throw e
            Log.e(TAG, "Error parsing response: ${e.message}", e)
            throw APIError.DecodingError()
        }
    }

    /**
     * Pomocnicza funkcja mapująca wyjątki na APIError
     */
    internal fun handleApiException(e: Exception): Throwable {
        // IOException and any other non-APIError are both wrapped as NetworkError. An APIError
        // already thrown, or the caller's cancellation, passes through unchanged.
        return when (e) {
            is IOException -> APIError.NetworkError(e)
            is APIError, is CancellationException -> e
            else -> APIError.NetworkError(e)
        }
    }

    /**
     * Przetwarza odpowiedź Retrofit i zwraca oczekiwane dane
     * @param response Odpowiedź Retrofit
     * @return Zawartość pola data z odpowiedzi
     * @throws APIError w przypadku problemów z żądaniem lub odpowiedzią
     */
    internal fun <T> handleResponse(response: retrofit2.Response<ServerResponse<T>>): T {
        if (!response.isSuccessful) {
            Log.e(TAG, "Non-successful response: ${response.code()}")

            // Próba odczytania i sparsowania ciała odpowiedzi dla błędów
            val errorBody = response.errorBody()?.string()
            if (errorBody != null) {
                try {
                    val jsonObject = org.json.JSONObject(errorBody)
                    val errorObj = jsonObject.optJSONObject("error")

                    if (errorObj != null) {
                        val message = errorObj.optString("message", "Unknown error")
                        val code = errorObj.optString("code", "UNKNOWN_ERROR")

                        when (code) {
                            "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(message)
                            "USER_EXISTS" -> throw APIError.ServerError(message)
                            else -> throw APIError.ServerError(message)
                        }
                    }
                } catch (e: Exception) {
                    if (e is APIError) throw e
                    Log.e(TAG, "Error parsing error response: ${e.message}")
                }
            }

            when (response.code()) {
                401 -> throw APIError.TokenExpired(response.message())
                // A 403 only becomes PasswordChangeRequired when the body's error code is
                // PASSWORD_CHANGE_REQUIRED. Any other 403, including one with an unreadable body,
                // becomes Unauthorized.
                403 -> {
                    // Check if this is a password change required case
                    if (errorBody != null) {
                        try {
                            val jsonObject = org.json.JSONObject(errorBody)
                            val errorObj = jsonObject.optJSONObject("error")

                            if (errorObj != null) {
                                val code = errorObj.optString("code", "UNKNOWN_ERROR")
                                if (code == "PASSWORD_CHANGE_REQUIRED") {
                                    throw APIError.PasswordChangeRequired("Wymagana zmiana hasła przed kontynuowaniem")
                                }
                            }
                        } catch (e: Exception) {
                            if (e is APIError) throw e
                            Log.e(TAG, "Error parsing error response: ${e.message}")
                        }
                    }
                    throw APIError.Unauthorized()
                }
                in 500..599 -> throw APIError.ServerError("${response.code()}")
                else -> throw APIError.InvalidResponse()
            }
        }

        val responseBody = response.body()
        if (responseBody == null) {
            Log.e(TAG, "Response body is null")
            throw APIError.DecodingError()
        }

        // A response with HTTP success but an error field set is still treated as a failure,
        // whatever the success flag says.
        Log.d(TAG, "Server response: success=${responseBody.success}, has error=${responseBody.error != null}")

        if (responseBody.error != null) {
            Log.e(TAG, "Error from API: ${responseBody.error.code} - ${responseBody.error.message}")

            when (responseBody.error.code) {
                "AUTH_INVALID_CREDENTIALS" -> throw APIError.InvalidCredentials(responseBody.error.message)
                "USER_EXISTS" -> throw APIError.ServerError(responseBody.error.message)
                "AUTH_INVALID_DATA" -> throw APIError.ServerError(responseBody.error.message)
                else -> throw APIError.ServerError(responseBody.error.message)
            }
        }

        val data = responseBody.data
        if (data == null) {
            Log.e(TAG, "Response data is null")
            throw APIError.DecodingError()
        }

        return data
    }

    suspend fun login(email: String, password: String): AuthenticationToken {
        return withContext(Dispatchers.IO) {
            performLogin(email, password)
        }
    }

    suspend fun refreshToken(token: String): RefreshTokenResponse {
        return withContext(Dispatchers.IO) { refreshTokenCall(token, this@APIService) }
    }

    /**
     * directToken is never used; the header is always built from TokenManager's current token.
     */
    suspend fun fetchUserProfile(directToken: String): User {
        return withContext(Dispatchers.IO) {
            try {
                val token = TokenManager.shared.getValidAccessToken()

                // Bezpośrednio używamy apiService.fetchUserProfile
                val response = apiService.fetchUserProfile("Bearer $token")
                return@withContext handleResponse(response)
            } catch (e: Exception) {
                throw handleApiException(e)
            }
        }
    }

    suspend fun changePassword(currentPassword: String, newPassword: String): Any {
        return withContext(Dispatchers.IO) {
            changePasswordInternal(currentPassword, newPassword)
        }
    }

    // ============ USERS MANAGEMENT ENDPOINTS ============

    /**
     * Pobiera listę użytkowników
     * @param page Numer strony (domyślnie 1)
     * @param limit Liczba wyników na stronę (domyślnie 10)
     * @param role Filtr roli użytkownika (user, manager, administrator)
     * @param search Fraza wyszukiwania (minimum 3 znaki)
     */
    suspend fun fetchUsersList(page: Int = 1, limit: Int = 10, role: UserRole? = null, search: String? = null): UsersListResponse {
        // Buduj parametry zapytania
        val queryParams = mutableListOf<Pair<String, String>>()

        queryParams.add("page" to page.toString())
        queryParams.add("limit" to limit.toString())

        role?.let {
            queryParams.add("role" to it.toApiString())
        }

        // An empty search string is quietly ignored. One or two characters are rejected on the
        // client side before any request is made, matching the three-character minimum the server
        // is documented to require.
        search?.let {
            if (it.isNotEmpty()) {
                if (it.length >= 3) {
                    queryParams.add("search" to it)
                } else {
                    // Jeśli fraza wyszukiwania jest za krótka, zwracamy błąd
                    throw APIError.ServerError("Wyszukiwana fraza musi mieć minimum 3 znaki")
                }
            }
        }

        // Only values are URL-encoded. Keys are fixed literals, so they need no encoding. Example:
        // search "a b c" gives "search=a+b+c".
        val queryString = queryParams.joinToString("&") { "${it.first}=${encodeUrl(it.second)}" }
        val endpoint = "/users?$queryString"

        val request = createAuthorizedRequest(endpoint)

        return try {
            // Dla endpointu users/list zawsze zwracamy UsersListResponse bez filtrowania lokalnego
            performResponseRequest<UsersListResponse>(request)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    /**
     * Pobiera szczegóły użytkownika po ID
     */
    suspend fun fetchUserDetails(id: String): UserDetails {
        val endpoint = "/users/$id"
        val request = createAuthorizedRequest(endpoint)

        return try {
            performResponseRequest<UserDetails>(request)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    /**
     * Aktualizuje dane użytkownika
     */
    suspend fun updateUser(id: String, request: UpdateUserRequest): UpdateUserResponse {
        val endpoint = "/users/$id"
        val httpRequest = createAuthorizedRequest(endpoint, "PUT", request)

        return try {
            performResponseRequest<UpdateUserResponse>(httpRequest)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    /**
     * Usuwa użytkownika
     */
    suspend fun deleteUser(id: String): DeleteUserData {
        val endpoint = "/users/$id"
        val request = createAuthorizedRequest(endpoint, "DELETE")

        return try {
            performResponseRequest<DeleteUserData>(request)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    /**
     * Rejestruje nowego użytkownika
     * @param request Dane użytkownika do rejestracji
     * @param role Rola użytkownika (user, manager, administrator)
     * @return Dane zarejestrowanego użytkownika z kodem aktywacyjnym
     */
    suspend fun registerUser(request: RegisterUserRequest, role: UserRole): RegisterUserResponse {
        // Dobierz odpowiedni endpoint na podstawie roli
        val endpoint = when (role) {
            UserRole.USER -> "/auth/register/user"
            UserRole.MANAGER -> "/auth/register/manager"
            UserRole.ADMINISTRATOR -> "/auth/register/administrator"
        }

        // This request does carry the bearer token, because the register paths are not in the
        // auth-endpoint exclusion list. It needs a caller that is already logged in.
        val httpRequest = createAuthorizedRequest(endpoint, "POST", request)

        return try {
            performResponseRequest<RegisterUserResponse>(httpRequest)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    /**
     * Resetuje hasło użytkownika
     * @param id ID użytkownika do zresetowania hasła
     * @param request Obiekt z potwierdzeniem chęci resetowania hasła
     * @return Informacja o statusie wykonanej operacji
     */
    suspend fun resetUserPassword(id: String, request: ResetPasswordRequest): ResetPasswordResponse {
        val endpoint = "/users/$id/reset-password"
        val httpRequest = createAuthorizedRequest(endpoint, "PUT", request)

        return try {
            performResponseRequest<ResetPasswordResponse>(httpRequest)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    // ============ COMPANIES ENDPOINTS ============

    /**
     * Pobiera listę wszystkich firm
     */
    suspend fun fetchCompanies(): List<Company> {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "Fetching companies")

                val endpoint = "/companies"
                val request = createAuthorizedRequest(endpoint)

                // This goes through performRequest, not performResponseRequest, so that the List
                // branch there can turn items into Company objects.
                val companies = performRequest<List<Company>>(request)

                Log.d(TAG, "Fetched ${companies.size} companies")
                return@withContext companies

            } catch (e: Exception) {
                Log.e(TAG, "Error fetching companies: ${e.message}", e)
                throw handleApiException(e)
            }
        }
    }

    /**
     * Tworzy nową firmę
     */
    suspend fun createCompany(name: String, description: String): CreateCompanyResponse {
        return withContext(Dispatchers.IO) {
            createCompanyInternal(name, description)
        }
    }

    /**
     * Pobiera szczegóły firmy
     */
    suspend fun fetchCompanyDetails(companyId: String): CompanyDetails {
        return withContext(Dispatchers.IO) {
            fetchCompanyDetailsCall(companyId)
        }
    }

    /**
     * Usuwa firmę
     */
    suspend fun deleteCompany(companyId: String): Boolean {
        return withContext(Dispatchers.IO) {
            deleteCompanyCall(companyId)
        }
    }

    /**
     * Pobiera listę managerów przypisanych do firmy
     */
    suspend fun fetchCompanyManagers(companyId: String): List<CompanyManagerAssignment> {
        return withContext(Dispatchers.IO) {
            fetchCompanyManagersCall(companyId)
        }
    }
    /**
     * Przypisuje managerów do firmy
     * @param companyId ID firmy
     * @param managers Lista managerów do przypisania z ich poziomami uprawnień
     * @return Lista wyników przypisania każdego managera
     */
    suspend fun assignManagers(companyId: String, managers: List<ManagerAssignmentRequest>): List<AssignManagerResult> {
        return withContext(Dispatchers.IO) {
            assignManagersCall(companyId, managers)
        }
    }

    suspend fun fetchManagerCompanies(managerId: String): List<ManagerCompanyAssign> {
        val endpoint = "/users/$managerId/companies"

        val request = createAuthorizedRequest(endpoint)

        return try {
            performResponseRequest<List<ManagerCompanyAssign>>(request)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    /**
     * Przypisuje firmy do managera
     * @param managerId ID managera
     * @param assignments Lista przypisań firm do managera
     * @return Lista wyników przypisania firm do managera
     */
    suspend fun assignCompaniesToManager(managerId: String, assignments: List<AssignCompaniesToManager>): List<AssignCompaniesToManagerResult> {
        val endpoint = "/users/$managerId/assign-companies"

        val request = createAuthorizedRequest(endpoint, "POST", assignments)

        return try {
            performResponseRequest<List<AssignCompaniesToManagerResult>>(request)
        } catch (e: Exception) {
            if (e is APIError) throw e
            throw APIError.NetworkError(e)
        }
    }

    // ============ EVENTS ENDPOINTS ============

    /**
     * Tworzy nowe wydarzenie
     *
     * @param companyId ID firmy
     * @param eventRequest Dane wydarzenia do utworzenia
     * @return Informacje o utworzonym wydarzeniu
     */
    suspend fun createEvent(companyId: String, eventRequest: CreateEventRequest): CreateEventResponse {
        return withContext(Dispatchers.IO) {
            CreateEventCall(companyId, this@APIService, eventRequest).execute()
        }
    }

    /**
     * Pobiera szczegóły wydarzenia
     */
    suspend fun fetchEventDetails(eventId: String): EventDetailsResponse {
        return withContext(Dispatchers.IO) {
            FetchEventDetailsCall(eventId, this@APIService)()
        }
    }

    /**
     * Usuwa wydarzenie
     */
    suspend fun deleteEvent(eventId: String): ResponseMessage {
        return withContext(Dispatchers.IO) {
            deleteEventCall(eventId)
        }
    }

    /**
     * Usuwa baner wydarzenia
     */
    suspend fun deleteEventBanner(eventId: String): EventVideoResponse {
        return withContext(Dispatchers.IO) {
            deleteEventBannerCall(eventId)
        }
    }
    /**
     * Edytuje istniejące wydarzenie
     *
     * @param eventId ID wydarzenia
     * @param request Nowe dane wydarzenia
     * @return Odpowiedź z zaktualizowanym wydarzeniem
     */
    suspend fun updateEvent(eventId: String, request: CreateEventRequest): UpdateEventResponse {
        return withContext(Dispatchers.IO) {
            updateEventCall(eventId, request)
        }
    }

    /**
     * Pobiera listę wydarzeń z filtrowaniem i paginacją
     *
     * @param page Numer strony (zaczynając od 1)
     * @param limit Liczba wyników na stronie
     * @param status Status wydarzenia (opcjonalnie)
     * @param sort Pole i kierunek sortowania (np. "start_date:asc")
     * @return Obiekt zawierający listę wydarzeń z informacjami o paginacji
     */
    suspend fun fetchEvents(
        page: Int = 1,
        limit: Int = 20,
        status: EventStatus? = null,
        sort: String = "start_date:asc"
    ): EventData {
        return withContext(Dispatchers.IO) {
            fetchEventsData(page, limit, sort, status)
        }
    }

    /**
     * Pobiera listę uczestników wydarzenia
     *
     * @param eventId ID wydarzenia
     * @return Lista obiektów reprezentujących uczestników wydarzenia
     */
    suspend fun fetchEventParticipants(eventId: String): List<EventParticipant> {
        return withContext(Dispatchers.IO) {
            FetchEventParticipantsCall(eventId, this@APIService)()
        }
    }

    /**
     * Wyszukuje uczestników, których można przypisać do wydarzenia
     *
     * @param eventId ID wydarzenia
     * @param query Fraza wyszukiwania
     * @param page Numer strony (domyślnie 0)
     * @return Lista wyników wyszukiwania uczestników
     */
    suspend fun searchParticipants(
        eventId: String,
        query: String,
        page: Int = 0
    ): List<SearchParticipant> {
        return withContext(Dispatchers.IO) {
            searchParticipantsCall(eventId, query, page)
        }
    }

    /**
     * Przypisuje uczestników do wydarzenia
     *
     * @param eventId ID wydarzenia
     * @param participantIds Lista identyfikatorów uczestników do przypisania
     * @return Odpowiedź zawierająca listę id uczestników, którzy zostali pomyślnie przypisani i wiadomość
     */
    suspend fun assignParticipants(eventId: String, participantIds: List<String>): AssignParticipantsResponse {
        return withContext(Dispatchers.IO) {
            assignParticipantsInternal(eventId, participantIds)
        }
    }

    /**
     * Usuwa uczestnika z wydarzenia
     *
     * @param eventId ID wydarzenia
     * @param participantId Identyfikator uczestnika do usunięcia
     * @return Wynik operacji
     */
    suspend fun removeParticipant(eventId: String, participantId: String): Boolean {
        return withContext(Dispatchers.IO) {
            removeParticipantCall(eventId, this@APIService, participantId)
        }
    }

    /**
     * Adds a new video to an event
     *
     * @param eventId The ID of the event
     * @param request The video data request
     * @return The added video response
     */
    suspend fun addEventVideo(eventId: String, request: CreateEventVideoRequest): EventVideoResponse {
        return withContext(Dispatchers.IO) {
            addEventVideoCall(eventId, request)
        }
    }

    /**
     * Edits an existing event video
     *
     * @param eventId The ID of the event
     * @param videoId The ID of the video to edit
     * @param request The updated video data
     * @return The updated video response
     */
    suspend fun editEventVideo(eventId: String, videoId: String, request: CreateEventVideoRequest): EventVideoResponse {
        return withContext(Dispatchers.IO) {
            editEventVideoCall(videoId, eventId, request)
        }
    }

    /**
     * Deletes an event video
     *
     * @param eventId The ID of the event
     * @param videoId The ID of the video to delete
     * @return The delete response
     */
    suspend fun deleteEventVideo(eventId: String, videoId: String): EventVideoResponse {
        return withContext(Dispatchers.IO) {
            deleteEventVideoCall(videoId, eventId)
        }
    }

    /**
     * Pobiera listę zdjęć do danego wydarzenia
     *
     * @param eventId ID wydarzenia
     * @return Lista zdjęć wydarzenia
     */
    suspend fun getEventPhotos(eventId: String): List<Photo> {
        return withContext(Dispatchers.IO) {
            fetchEventPhotos(eventId)
        }
    }

    /**
     * Usuwa zdjęcie do danego wydarzenia
     *
     * @param eventId ID wydarzenia
     * @return Odpowiedź z komunikatem
     */
    suspend fun deleteEventPhoto(eventId: String, photoId: String): ResponseMessage {
        return withContext(Dispatchers.IO) {
            deleteEventPhotoCall(photoId, eventId)
        }
    }

    /**
     * Ustawia zdjęcie do danego wydarzenia jako baner
     *
     * @param eventId ID wydarzenia
     * @return Odpowiedź z komunikatem
     */
    suspend fun setEventPhotoAsBanner(eventId: String, photoId: String): ResponseMessage {
        return withContext(Dispatchers.IO) {
            setEventPhotoAsBannerCall(photoId, eventId)
        }
    }

    /**
     * Uploaduje zdjęcia dla danego wydarzenia
     *
     * @param eventId ID wydarzenia
     * @param imageUris Lista URI obrazów do uploadu
     * @param context Kontekst Android
     * @param onProgress Callback do śledzenia postępu
     * @return Odpowiedź z informacjami o dodanych plikach
     */
    suspend fun uploadEventPhotos(
        eventId: String,
        imageUris: List<Uri>,
        context: Context,
        onProgress: (Long, Long, Double, Double) -> Unit
    ): UploadResponse {
        return withContext(Dispatchers.IO) {
            uploadEventPhotosCall(imageUris, eventId, context, onProgress)
        }
    }

    /**
     * Metoda pomocnicza wykonująca zapytanie i zwracająca pole data z odpowiedzi
     */
    private suspend inline fun <reified T> performCustomRequest(request: Request): T {
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .build()

        val response = withContext(Dispatchers.IO) {
            client.newCall(request).execute()
        }

        // The error is built from the body before this method reads it. The success path reads the
        // body only after this check, so it is not consumed twice.
        if (!response.isSuccessful) {
            throw handleResponseError(response)
        }

        val responseBody = response.body?.string() ?: throw APIError.DecodingError()

        try {
            val gson = Gson()
            val serverResponse: ServerResponse<T> = gson.fromJson(responseBody, object : com.google.gson.reflect.TypeToken<ServerResponse<T>>() {}.type)

            if (serverResponse.error != null) {
                throw APIError.ServerError(serverResponse.error.message)
            }

            return serverResponse.data ?: throw APIError.DecodingError()
        } catch (e: Exception) {
            // As in the other helpers, a ServerError thrown from the envelope reaches the caller
            // as itself; only parse failures become DecodingError.
            if (e is APIError) throw e
            throw APIError.DecodingError()
        }
    }

    /**
     * Obsługuje odpowiedzi z błędem
     */
    internal fun handleResponseError(response: Response): APIError {
        // W przypadku błędu, próbujemy wyciągnąć komunikat błędu z odpowiedzi
        val errorBody = response.body?.string()

        try {
            if (errorBody != null) {
                val jsonObject = org.json.JSONObject(errorBody)

                // Sprawdź czy jest pole error
                val errorObj = jsonObject.optJSONObject("error")
                if (errorObj != null) {
                    val message = errorObj.optString("message", "Unknown error")
                    val code = errorObj.optString("code", "UNKNOWN_ERROR")

                    // Error codes are not mapped here. Every error object becomes ServerError,
                    // unlike the parsers above, which single out AUTH_INVALID_CREDENTIALS.
                    return APIError.ServerError(message)
                }

                // Any non-empty body, even one with no error object, is reported as a ServerError
                // carrying the status code. The status-code mapping below runs only when the body
                // is null.
                return APIError.ServerError("Server error: ${response.code}")
            }

            // Brak ciała odpowiedzi – zwracamy błąd na podstawie kodu statusu
            when (response.code) {
                401 -> return APIError.TokenExpired("Token expired")
                404 -> return APIError.InvalidResponse()
                in 500..599 -> return APIError.ServerError("Server error: ${response.code}")
                else -> return APIError.InvalidResponse()
            }
        } catch (e: Exception) {
            return APIError.ServerError("Error parsing response: ${e.message}")
        }
    }

    /**
     * Klasa interceptora ustawiająca nagłówek User-Agent.
     */
    internal class UserAgentInterceptor : okhttp3.Interceptor {
        override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            // header() replaces any User-Agent already set, so every request built by this class
            // carries the one from the companion.
            val request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build()
            return chain.proceed(request)
        }
    }

    suspend fun registerPushToken(
        token: String,
        appVersion: String? = null
    ): RegisterPushTokenResponse {
        return withContext(Dispatchers.IO) {
            registerPushTokenCall(token, appVersion, this@APIService)
        }
    }

    suspend fun deactivatePushToken(
        token: String
    ): RegisterPushTokenResponse {
        return withContext(Dispatchers.IO) {
            DeactivatePushTokenCall(token, this@APIService).execute()
        }
    }

    suspend fun getNotificationDetails(
        id: String
    ): NotificationDetail {
        return withContext(Dispatchers.IO) {
            fetchNotificationDetails(id)
        }
    }

    suspend fun fetchNotificationsManagement(
        page: Int = 1,
        limit: Int = 20
    ): NotificationsManagementResponse {
        return withContext(Dispatchers.IO) {
            fetchNotificationsManagementData(page, limit)
        }
    }

    suspend fun fetchUserNotifications(): List<NotificationUser> {
        return withContext(Dispatchers.IO) {
            try {
                Log.d(TAG, "Fetching user notifications")

                val endpoint = "/notifications/history"
                val request = createAuthorizedRequest(endpoint)

                val notifications = performResponseRequest<List<NotificationUser>>(request)
                Log.d(TAG, "Fetched ${notifications.size} user notifications")
                return@withContext notifications

            } catch (e: Exception) {
                Log.e(TAG, "Error fetching user notifications: ${e.message}", e)
                // The exception is rethrown as it is, not wrapped by handleApiException. An
                // IOException reaches the caller unwrapped.
                throw e
            }
        }
    }

    suspend fun sendEventNotification(
        eventId: String,
        request: SendNotificationRequest
    ): SendNotificationResponse {
        return withContext(Dispatchers.IO) {
            sendEventNotificationCall(eventId, request)
        }
    }


    suspend fun signup(request: SignupRequest): SignupResponse {
        return withContext(Dispatchers.IO) {
            signupCall(request)
        }
    }

    suspend fun verifyAccount(email: String, activationCode: String): VerifyAccountResponse {
        return withContext(Dispatchers.IO) {
            verifyAccountCall(email, activationCode)
        }
    }

    suspend fun resendActivationCode(email: String): ResendActivationCodeResponse {
        return withContext(Dispatchers.IO) {
            resendActivationCodeCall(email, this@APIService)
        }
    }

    companion object {
        // Flagi i stałe
        private const val USE_LOCAL = true
        private const val TAG = "APIService"

        // URL podstawowy API; the system property pl.ixrolor.baseUrl points the app at another server
        val BASE_URL: String = System.getProperty("pl.ixrolor.baseUrl") ?: "https://events-api.example"

        /**
         * Adres URL statycznych zasobów API (np. obrazy firm i użytkowników).
         */
        val API_STATIC_URL = "$BASE_URL/uploads"


        private val APP_VERSION = "1.0.1"
        private val APP_VERSION_CODE = 2

        /**
         * Tworzy niestandardowy User-Agent dla Androida.
         */
        private val userAgent: String by lazy {
            val deviceModel = Build.MODEL
            val osVersion = Build.VERSION.RELEASE
            "UP4Event-Android/$APP_VERSION ($APP_VERSION_CODE; $deviceModel; Android $osVersion)"
        }

        /**
         * A single shared instance. The retrofit and apiService lazies are built once and reused
         * by every caller of shared.
         */
        val shared: APIService = APIService()
    }
}
