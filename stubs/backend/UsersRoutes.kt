// Stand-in for the app's REST backend (not the real server): the users section. Administrators see
// and change every account; managers see and change accounts of the "user" role only.
package stubs.backend

import java.util.UUID

private class RegisterBody(val email: String?, val name: String?, val lastName: String?, val phone: String?, val password: String?)

private class ResetPasswordBody(val newPassword: String?, val sendEmail: Boolean, val requireChange: Boolean)

private class CompanyAssignment(@com.google.gson.annotations.SerializedName("company_id") val companyId: String?, val assigned: Boolean)

private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

private fun UserRecord.toListJson() =
    mapOf("id" to id, "name" to name, "last_name" to lastName, "email" to email, "role_name" to role)

fun Backend.usersRoutes() {
    fun staff(call: Call): UserRecord = call.requireUser().also {
        if (it.role != "administrator" && it.role != "manager") throw HttpError(403, "FORBIDDEN", "Brak uprawnień")
    }
    /** The account in the path, if the caller may manage it. */
    fun target(call: Call): UserRecord {
        val me = staff(call)
        val user = users.find { it.id == call.pathParams["id"] }
        if (user == null || (me.role == "manager" && user.role != "user")) throw HttpError(404, "USER_NOT_FOUND", "Nie znaleziono użytkownika")
        return user
    }
    fun manager(call: Call): UserRecord {
        if (call.requireUser().role != "administrator") throw HttpError(403, "FORBIDDEN", "Brak uprawnień")
        return target(call).takeIf { it.role == "manager" } ?: throw HttpError(400, "NOT_A_MANAGER", "Użytkownik nie jest managerem")
    }
    fun checkPersonal(email: String?, name: String?, lastName: String?, phone: String?, id: String?) {
        if (email.isNullOrBlank() || name.isNullOrBlank() || lastName.isNullOrBlank()) throw HttpError(400, "INVALID_DATA", "Imię, nazwisko i email są wymagane")
        if (!EMAIL.matches(email.trim())) throw HttpError(400, "INVALID_EMAIL", "Nieprawidłowy adres email")
        if (!phone.isNullOrEmpty() && !phone.matches(Regex("\\d{9}"))) throw HttpError(400, "INVALID_PHONE", "Nieprawidłowy numer telefonu")
        if (users.any { it.id != id && it.email.equals(email.trim(), ignoreCase = true) }) throw HttpError(409, "EMAIL_EXISTS", "Ten email jest już zajęty")
    }

    route("GET", "/api/users") { call ->
        val me = staff(call)
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val role = call.query["role"]
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty() && search.length < 3) return@route fail(400, "SEARCH_TOO_SHORT", "Wyszukiwana fraza musi mieć minimum 3 znaki")
        val found = users.filter { u ->
            (me.role == "administrator" || u.role == "user") &&
                (role == null || u.role == role) &&
                (search.isEmpty() || listOf(u.name, u.lastName, u.email, "${u.name} ${u.lastName}").any { it.contains(search, ignoreCase = true) })
        }.sortedWith(compareBy({ it.lastName.lowercase() }, { it.name.lowercase() }))
        val totalPages = (found.size + limit - 1) / limit
        ok(mapOf(
            "users" to found.drop((page - 1) * limit).take(limit).map { it.toListJson() },
            "pagination" to mapOf("total" to found.size, "page" to page, "limit" to limit, "totalPages" to totalPages)
        ))
    }
    route("POST", "/api/auth/register/{role}") { call ->
        val me = staff(call)
        val role = call.pathParams["role"]
        if (role !in listOf("user", "manager", "administrator")) return@route fail(404, "NOT_FOUND", "Nieznana rola")
        if (me.role == "manager" && role != "user") throw HttpError(403, "FORBIDDEN", "Brak uprawnień")
        val body = call.body(RegisterBody::class.java)
        checkPersonal(body.email, body.name, body.lastName, body.phone, null)
        val password = body.password?.takeIf { it.isNotEmpty() }
        if (password != null && password.length < 8) return@route fail(400, "INVALID_PASSWORD", "Hasło musi mieć co najmniej 8 znaków")
        val user = addUser(body.email!!.trim(), password ?: UUID.randomUUID().toString(), body.name!!.trim(), body.lastName!!.trim(),
            role!!, active = true, mustChangePassword = password == null)
        user.phone = body.phone?.takeIf { it.isNotEmpty() }
        ok(mapOf("userId" to user.id, "emailStatus" to mapOf("sent" to true, "error" to null)))
    }
    route("GET", "/api/users/{id}") { call ->
        val user = target(call)
        ok(mapOf(
            "id" to user.id, "email" to user.email, "name" to user.name, "last_name" to user.lastName, "phone" to user.phone,
            "role_name" to user.role, "created_at" to user.createdAt, "updated_at" to user.createdAt,
            "assigned_events" to events.filter { user.id in it.participantIds }.map { e ->
                mapOf("id" to e.id, "name" to e.name, "company_id" to e.companyId,
                    "company_name" to companies.find { it.id == e.companyId }?.name.orEmpty())
            },
            "assigned_companies" to companies.filter { user.id in it.managerIds }.map { mapOf("id" to it.id, "name" to it.name) }
        ))
    }
    route("PUT", "/api/users/{id}") { call ->
        val user = target(call)
        val email = call.str("email")
        val name = call.str("name")
        val lastName = call.str("lastName")
        val phone = call.str("phone")
        checkPersonal(email, name, lastName, phone, user.id)
        user.email = email!!.trim(); user.name = name!!.trim(); user.lastName = lastName!!.trim()
        user.phone = phone?.takeIf { it.isNotEmpty() }
        ok(mapOf("success" to true))
    }
    route("PUT", "/api/users/{id}/reset-password") { call ->
        val user = target(call)
        val body = call.body(ResetPasswordBody::class.java)
        val password = body.newPassword.orEmpty()
        if (password.length < 8) return@route fail(400, "INVALID_PASSWORD", "Hasło musi mieć co najmniej 8 znaków")
        user.password = password
        user.mustChangePassword = body.requireChange
        ok(mapOf("success" to true, "email_status" to mapOf("sent" to body.sendEmail, "error" to null)))
    }
    route("DELETE", "/api/users/{id}") { call ->
        val user = target(call)
        if (user.id == call.requireUser().id) return@route fail(400, "CANNOT_DELETE_SELF", "Nie można usunąć własnego konta")
        users -= user
        companies.forEach { it.managerIds -= user.id }
        events.forEach { it.participantIds -= user.id }
        pushTokens.removeAll { it.userId == user.id }
        ok(mapOf("id" to user.id, "message" to "Użytkownik został usunięty", "deleteInfo" to mapOf("success" to true, "affectedRows" to 1)))
    }
    route("GET", "/api/users/{id}/companies") { call ->
        val manager = manager(call)
        ok(companies.map {
            mapOf("id" to it.id, "name" to it.name, "description" to it.description, "created_at" to it.createdAt,
                "updated_at" to it.createdAt, "is_assigned" to if (manager.id in it.managerIds) 1 else 0)
        })
    }
    route("POST", "/api/users/{id}/assign-companies") { call ->
        val manager = manager(call)
        ok(call.body(Array<CompanyAssignment>::class.java).map { request ->
            val company = companies.find { it.id == request.companyId }
            if (company != null) {
                if (request.assigned) company.managerIds += manager.id else company.managerIds -= manager.id
            }
            mapOf("company_id" to request.companyId, "assigned" to request.assigned, "success" to (company != null))
        })
    }
}
