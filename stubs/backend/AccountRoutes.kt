// Stand-in for the app's REST backend (not the real server): sign-up, account activation with
// emailed codes (kept in activationCodes instead of being sent) and password change.
package stubs.backend

private fun Backend.newActivationCode(email: String): String =
    (100000 + java.security.SecureRandom().nextInt(900000)).toString().also { activationCodes[email] = it }

/**
 * Sent as email_status by signup and by resend: this stub always reports the email as sent with no
 * error, although it sends no mail at all.
 */
private val emailStatus = mapOf("sent" to true, "error" to null)

fun Backend.accountRoutes() {
    route("POST", "/api/auth/signup") { call ->
        val email = call.str("email")?.trim().orEmpty()
        val password = call.str("password").orEmpty()
        if (email.isEmpty() || password.isEmpty() || call.str("name").isNullOrBlank())
            return@route fail(400, "INVALID_DATA", "Brak wymaganych danych")
        if (users.any { it.email.equals(email, ignoreCase = true) })
            return@route fail(409, "USER_EXISTS", "Użytkownik o tym adresie email już istnieje")
        val user = addUser(email, password, call.str("name")!!.trim(), call.str("lastName").orEmpty().trim(), "user", active = false)
        user.phone = call.str("phone")
        newActivationCode(email)
        ok(mapOf("userId" to user.id, "email_status" to emailStatus))
    }
    route("POST", "/api/auth/verify-account") { call ->
        val email = call.str("email")?.trim().orEmpty()
        val user = users.find { it.email.equals(email, ignoreCase = true) }
            ?: return@route fail(404, "USER_NOT_FOUND", "Nie znaleziono konta")
        if (user.active) return@route fail(400, "ACCOUNT_ALREADY_ACTIVE", "Konto jest już aktywne")
        if (activationCodes[user.email] != call.str("activationCode")?.trim())
            return@route fail(400, "INVALID_ACTIVATION_CODE", "Nieprawidłowy kod aktywacyjny")
        user.active = true
        activationCodes.remove(user.email)
        ok(mapOf("success" to true, "message" to "Konto zostało aktywowane"))
    }
    route("POST", "/api/auth/resend-activation-code") { call ->
        val email = call.str("email")?.trim().orEmpty()
        val user = users.find { it.email.equals(email, ignoreCase = true) && !it.active }
            ?: return@route fail(404, "USER_NOT_FOUND", "Nie znaleziono nieaktywnego konta")
        newActivationCode(user.email)
        ok(mapOf("message" to "Nowy kod aktywacyjny został wysłany", "email_status" to emailStatus))
    }
    route("POST", "/api/auth/change-password") { call ->
        val user = call.requireUser()
        val newPassword = call.str("newPassword").orEmpty()
        if (call.str("currentPassword") != user.password)
            return@route fail(400, "INVALID_CURRENT_PASSWORD", "Obecne hasło jest nieprawidłowe")
        if (newPassword.length < 8) return@route fail(400, "INVALID_DATA", "Nowe hasło jest za krótkie")
        user.password = newPassword
        user.mustChangePassword = false
        ok(mapOf("message" to "Hasło zostało zmienione"))
    }
}
