// Stand-in for the app's REST backend (not the real server): an in-memory HTTP server on
// 127.0.0.1 for tests and the start launcher.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** What a handler returns: an HTTP status and the JSON envelope to send, or [bytes] of [contentType] instead. */
class Reply(val status: Int, val body: Map<String, Any?>, val bytes: ByteArray? = null, val contentType: String = "application/json; charset=utf-8")

/** HTTP 200 `{"success":true,"data":...}`. */
fun ok(data: Any?): Reply = Reply(200, mapOf("success" to true, "data" to data))

/** `{"success":false,"error":{"code":...,"message":...}}` with the given status. */
fun fail(status: Int, code: String, message: String): Reply =
    Reply(status, mapOf("success" to false, "error" to mapOf("code" to code, "message" to message)))

/** Thrown from a handler (or [Call] helpers) to answer with [fail] right away. */
class HttpError(val status: Int, val code: String, override val message: String) : RuntimeException(message)

data class UserRecord(
    val id: String,
    var email: String,
    var name: String,
    var lastName: String,
    var phone: String?,
    var role: String, // "administrator" | "manager" | "user"
    var password: String,
    var active: Boolean = true,
    var mustChangePassword: Boolean = false,
    val createdAt: String
)

data class PushTokenRecord(
    val token: String,
    var userId: String,
    var appVersion: String?,
    var deviceType: String,
    var active: Boolean = true
)

/** One request as seen by a route handler. */
class Call(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Headers,
    val rawBody: String,
    val user: UserRecord?,
    val rawBytes: ByteArray,
    private val gson: Gson
) {
    fun header(name: String): String? = headers.getFirst(name)

    fun <T> body(cls: Class<T>): T = try {
        gson.fromJson(rawBody, cls) ?: throw HttpError(400, "INVALID_DATA", "Brak treści żądania")
    } catch (e: com.google.gson.JsonParseException) {
        throw HttpError(400, "INVALID_JSON", "Nieprawidłowy JSON")
    }

    /** Body as a JSON object; an empty body gives an empty object. */
    fun json(): JsonObject {
        if (rawBody.isBlank()) return JsonObject()
        val el = try { JsonParser.parseString(rawBody) } catch (e: com.google.gson.JsonParseException) { null }
        return el?.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "INVALID_JSON", "Nieprawidłowy JSON")
    }

    /** String field of the JSON body, or null when missing, null or not a primitive. */
    fun str(field: String): String? = json().get(field)?.takeIf { it.isJsonPrimitive }?.asString

    fun requireUser(): UserRecord = user ?: throw HttpError(401, "AUTH_TOKEN_INVALID", "Brak autoryzacji")
}

/**
 * In-memory backend. Usage: `val b = Backend("admin@x.pl", "pw").start(); ... b.stop()`.
 *
 * Extending: put one file per area next to this one, e.g. `UsersRoutes.kt` with
 * ```
 * fun Backend.usersRoutes() {
 *     route("GET", "/api/users/{id}") { call -> ok(users.find { it.id == call.pathParams["id"] }) }
 * }
 * ```
 * and call it from the `init` block below. Routes match in registration order; `{name}` segments
 * become [Call.pathParams]. Every route needs a valid `Authorization: Bearer <jwt>` unless
 * registered with `auth = false` (default for [PUBLIC_PATHS]). Handlers run one at a time under
 * `synchronized(backend)`, so they may touch the state freely. Throw [HttpError] to fail early.
 */
class Backend(adminEmail: String, adminPassword: String) {
    private class Route(val method: String, val segments: List<String>, val auth: Boolean, val handler: (Call) -> Reply)

    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    val users = mutableListOf<UserRecord>()
    val pushTokens = mutableListOf<PushTokenRecord>()
    val companies = mutableListOf<CompanyRecord>()
    val events = mutableListOf<EventRecord>()
    val notifications = mutableListOf<NotificationRecord>()
    /** Activation codes "sent" by email, by account email; tests read them here. */
    val activationCodes = mutableMapOf<String, String>()
    var accessTokenTtlSeconds: Long = 3600

    private val routes = mutableListOf<Route>()
    private val refreshTokens = mutableMapOf<String, String>() // token -> user id
    private val random = SecureRandom()
    private val secret = ByteArray(32).also { random.nextBytes(it) }
    private var nextId = 1
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server?.address?.port ?: error("Backend not started")
    val baseUrl: String get() = "http://127.0.0.1:$port"

    init {
        addUser(adminEmail, adminPassword, "Admin", "Główny", "administrator")
        authRoutes()
        usersMeRoutes()
        notificationRoutes()
        // Areas: one call per file beside this one.
        // account
        accountRoutes()
        // users
        usersRoutes()
        // companies
        companiesRoutes()
        // events
        eventsRoutes()
        // participants
        participantsRoutes()
        // video and gallery
        galleryRoutes()
        // notifications
        notificationsRoutes()
    }

    fun route(method: String, pattern: String, auth: Boolean = PUBLIC_PATHS.none { pattern.endsWith(it) }, handler: (Call) -> Reply) {
        synchronized(this) { routes += Route(method.uppercase(), split(pattern), auth, handler) }
    }

    fun addUser(
        email: String, password: String, name: String, lastName: String, role: String,
        active: Boolean = true, mustChangePassword: Boolean = false
    ): UserRecord = synchronized(this) {
        require(users.none { it.email.equals(email, ignoreCase = true) }) { "User $email exists" }
        UserRecord(newId(), email, name, lastName, null, role, password, active,
            mustChangePassword, Instant.now().toString()).also { users += it }
    }

    /** A new id, unique across all records of this backend. */
    fun newId(): String = synchronized(this) { (nextId++).toString() }

    fun start(): Backend = synchronized(this) {
        check(server == null) { "Already started" }
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = pool
        s.start()
        server = s; executor = pool
        this
    }

    fun stop() {
        val s = synchronized(this) { server.also { server = null } } ?: return
        s.stop(0)
        executor?.shutdownNow()
    }

    // ---- tokens ----

    fun issueAccessToken(userId: String, ttlSeconds: Long = accessTokenTtlSeconds): String {
        val now = Instant.now().epochSecond
        val role = synchronized(this) { users.find { it.id == userId }?.role }
        val header = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = b64(gson.toJson(mapOf("sub" to userId, "role" to role, "exp" to now + ttlSeconds, "iat" to now)).toByteArray())
        return "$header.$payload.${b64(hmac("$header.$payload"))}"
    }

    fun issueRefreshToken(userId: String): String {
        val token = b64(ByteArray(32).also { random.nextBytes(it) })
        synchronized(this) { refreshTokens[token] = userId }
        return token
    }

    /** User id of the refresh token's owner, or null if unknown. */
    fun refreshTokenOwner(token: String): String? = synchronized(this) { refreshTokens[token] }

    /** The active user a valid, unexpired access token belongs to, else null. */
    fun verifyAccessToken(token: String): UserRecord? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val sig = try { Base64.getUrlDecoder().decode(parts[2]) } catch (e: IllegalArgumentException) { return null }
        if (!MessageDigest.isEqual(sig, hmac("${parts[0]}.${parts[1]}"))) return null
        val payload = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        } catch (e: Exception) { return null }
        val exp = payload.get("exp")?.asLong ?: return null
        if (exp <= Instant.now().epochSecond) return null
        val sub = payload.get("sub")?.asString ?: return null
        return synchronized(this) { users.find { it.id == sub && it.active } }
    }

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun hmac(data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray())

    // ---- dispatch ----

    private fun handle(ex: HttpExchange) {
        try {
            val raw = ex.requestBody.readBytes()
            val reply = try {
                synchronized(this) { dispatch(ex, raw) }
            } catch (e: HttpError) {
                fail(e.status, e.code, e.message)
            } catch (e: Exception) {
                fail(500, "INTERNAL_ERROR", e.toString())
            }
            val bytes = reply.bytes ?: gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", reply.contentType)
            ex.sendResponseHeaders(reply.status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        } finally {
            ex.close()
        }
    }

    private fun dispatch(ex: HttpExchange, raw: ByteArray): Reply {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.rawPath
        val segments = split(path)
        var pathMatched = false
        for (r in routes) {
            val params = match(r.segments, segments) ?: continue
            pathMatched = true
            if (r.method != method) continue
            val bearer = ex.requestHeaders.getFirst("Authorization")
                ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            val user = bearer?.let { verifyAccessToken(it) }
            if (r.auth && user == null) {
                return fail(401, "AUTH_TOKEN_INVALID",
                    if (bearer == null) "Brak tokenu autoryzacyjnego" else "Token jest nieprawidłowy lub wygasł")
            }
            val call = Call(method, path, params, parseQuery(ex.requestURI.rawQuery), ex.requestHeaders, raw.toString(Charsets.UTF_8), user, raw, gson)
            return r.handler(call)
        }
        return if (pathMatched) fail(405, "METHOD_NOT_ALLOWED", "Metoda $method nie jest obsługiwana")
        else fail(404, "NOT_FOUND", "Nie znaleziono: $path")
    }

    private fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

    private fun match(pattern: List<String>, actual: List<String>): Map<String, String>? {
        if (pattern.size != actual.size) return null
        val params = mutableMapOf<String, String>()
        for ((p, a) in pattern.zip(actual)) {
            val value = decode(a)
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = value
            else if (p != value) return null
        }
        return params
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) decode(it, true) to "" else decode(it.substring(0, i), true) to decode(it.substring(i + 1), true)
        }

    /** Query strings treat '+' as a space; path segments keep it literal. */
    private fun decode(s: String, query: Boolean = false) =
        URLDecoder.decode(if (query) s else s.replace("+", "%2B"), Charsets.UTF_8)

    companion object {
        val PUBLIC_PATHS = listOf(
            "/api/auth/login", "/api/auth/refresh-token", "/api/auth/signup",
            "/api/auth/verify-account", "/api/auth/resend-activation-code"
        )
    }
}

// ---- built-in areas ----

fun Backend.authRoutes() {
    route("POST", "/api/auth/login") { call ->
        val email = call.str("email")?.trim().orEmpty()
        val password = call.str("password").orEmpty()
        if (email.isEmpty() || password.isEmpty()) return@route fail(400, "AUTH_INVALID_DATA", "Email i hasło są wymagane")
        val user = users.find { it.email.equals(email, ignoreCase = true) }
        when {
            user == null || user.password != password ->
                fail(401, "AUTH_INVALID_CREDENTIALS", "Nieprawidłowy email lub hasło")
            !user.active -> fail(403, "AUTH_ACCOUNT_NOT_ACTIVE", "Konto nie zostało aktywowane")
            else -> ok(mapOf(
                "accessToken" to issueAccessToken(user.id),
                "refreshToken" to issueRefreshToken(user.id),
                "mustChangePassword" to if (user.mustChangePassword) 1 else 0
            ))
        }
    }
    route("POST", "/api/auth/refresh-token") { call ->
        val owner = call.str("refreshToken")?.let { refreshTokenOwner(it) }
        val user = users.find { it.id == owner && it.active }
            ?: return@route fail(401, "AUTH_INVALID_REFRESH_TOKEN", "Nieprawidłowy token odświeżania")
        ok(mapOf("accessToken" to issueAccessToken(user.id)))
    }
}

/** JSON shape of the app's `User` model. */
fun UserRecord.toUserJson(): Map<String, Any?> = mapOf(
    "id" to id, "email" to email, "role" to role, "firstName" to name, "lastName" to lastName,
    "phone" to phone, "must_change_password" to if (mustChangePassword) 1 else 0
)

fun Backend.usersMeRoutes() {
    route("GET", "/api/users/me") { call -> ok(call.requireUser().toUserJson()) }
}

fun Backend.notificationRoutes() {
    route("POST", "/api/notifications/register") { call ->
        val user = call.requireUser()
        val token = call.str("token")?.trim().orEmpty()
        if (token.isEmpty()) return@route fail(400, "INVALID_DATA", "Token jest wymagany")
        val appVersion = call.str("app_version")
        val deviceType = call.str("device_type") ?: "android"
        val existing = pushTokens.find { it.token == token }
        if (existing == null) {
            pushTokens += PushTokenRecord(token, user.id, appVersion, deviceType, true)
        } else {
            existing.userId = user.id; existing.appVersion = appVersion
            existing.deviceType = deviceType; existing.active = true
        }
        ok(mapOf("message" to "Token zarejestrowany", "success" to true))
    }
    route("PUT", "/api/notifications/register/deactivate") { call ->
        val user = call.requireUser()
        val token = call.str("token")?.trim().orEmpty()
        val record = pushTokens.find { it.token == token && it.userId == user.id }
            ?: return@route fail(404, "TOKEN_NOT_FOUND", "Nie znaleziono tokenu")
        record.active = false
        ok(mapOf("message" to "Token dezaktywowany", "success" to true))
    }
}
