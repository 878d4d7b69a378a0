/*
 * Holds the sign-up form as Compose state, checks each field with regex-based getters and sends a
 * registration request. Screens write the input fields directly and read isFormValid and
 * passwordStrength, which are recomputed on every read. signup runs in viewModelScope and sets
 * isLoading while it builds a trimmed request. On success it stores the trimmed email in shared
 * preferences, then sets registrationSuccess and userId; on failure it fills errorMessage and
 * showError. reset returns the inputs and results to their starting values.
 */
package pl.ixrolor.ui.auth

import android.content.Context
import android.util.Log
import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.Up4EventApp
import pl.ixrolor.data.model.SignupRequest
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class SignUpViewModel : ViewModel() {

    /**
     * Form inputs; mutableStateOf makes Compose recompose any reader when a value changes.
     */
    var email by mutableStateOf("")
    var name by mutableStateOf("")
    var lastName by mutableStateOf("")
    var phone by mutableStateOf("")
    var password by mutableStateOf("")
    var confirmPassword by mutableStateOf("")
    var termsAccepted by mutableStateOf(false)

    /**
     * Result state read by the screen; errorMessage and showError are set together on failure and
     * cleared at the start of each attempt.
     */
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var showError by mutableStateOf(false)
    var registrationSuccess by mutableStateOf(false)
    var userId by mutableStateOf<String?>(null)

    /**
     * The phone is optional: an empty one passes, and it is sent as entered apart from trimming.
     */
    val isFormValid: Boolean
        get() = isEmailValid && isNameValid && isLastNameValid && isPhoneValid && isPasswordValid &&
                password == confirmPassword && termsAccepted

    val isEmailValid: Boolean
        get() {
            // The non-empty check below makes an empty address invalid even before the platform
            // pattern is applied.
            val pattern = Patterns.EMAIL_ADDRESS
            return email.isNotEmpty() && pattern.matcher(email).matches()
        }

    val isNameValid: Boolean
        get() {
            // Allows 2 to 50 characters made of ASCII letters, Polish letters, whitespace or
            // hyphens: "Anna-Maria" passes, while "A" fails on length.
            val namePattern = "^[A-Za-ząćęłńóśźżĄĆĘŁŃÓŚŹŻ\\s-]{2,50}$"
            return name.isNotEmpty() && name.matches(Regex(namePattern))
        }

    val isLastNameValid: Boolean
        get() {
            val lastNamePattern = "^[A-Za-ząćęłńóśźżĄĆĘŁŃÓŚŹŻ\\s-]{2,50}$"
            return lastName.isNotEmpty() && lastName.matches(Regex(lastNamePattern))
        }

    val isPhoneValid: Boolean
        get() {
            if (phone.isEmpty()) return true
            // An optional leading plus followed by 9 to 15 digits: "+48123456789" passes with 11
            // digits, while spaces or dashes make it fail.
            val phonePattern = "^\\+?[0-9]{9,15}$"
            return phone.matches(Regex(phonePattern))
        }

    val isPasswordValid: Boolean
        get() {
            // The lookaheads require a lowercase letter, an uppercase letter, a digit and one
            // listed symbol, and the body allows only those characters, at least 8 of them.
            val pattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@\$!%*?.&#_])[A-Za-z\\d@\$!%*?.&#_]{8,}$"
            return password.isNotEmpty() && password.matches(Regex(pattern))
        }

    /**
     * Five independent checks worth 0.2 each give a range of 0.0 to 1.0. For example, "Abcdefg1"
     * scores 0.8 because it has no symbol. Characters that isPasswordValid rejects do not lower
     * this score.
     */
    val passwordStrength: Double
        get() {
            var strength = 0.0
            if (password.length >= 8) strength += 0.2
            if (password.any { it.isDigit() }) strength += 0.2
            if (password.any { it.isUpperCase() }) strength += 0.2
            if (password.any { it.isLowerCase() }) strength += 0.2
            if (password.any { it in "@$!%*?.&#_" }) strength += 0.2
            return strength
        }

    fun signup() {
        viewModelScope.launch {
            // Returns early while a previous request is still running, so repeated taps do not
            // send duplicate signups.
            if (isLoading) return@launch

            Log.d(TAG, "Rozpoczynam proces rejestracji...")

            // Earlier results are cleared before the call, so the screen does not keep showing a
            // stale error or success.
            isLoading = true
            errorMessage = null
            showError = false
            registrationSuccess = false
            userId = null

            try {
                Log.d(TAG, "Tworzenie żądania rejestracji dla: $email")

                val request = SignupRequest(
                    email = email.trim(),
                    name = name.trim(),
                    lastName = lastName.trim(),
                    phone = phone.takeIf { it.isNotEmpty() }?.trim(),
                    password = password,
                    termsAccepted = termsAccepted
                )

                Log.d(TAG, "Wysyłanie żądania rejestracji do API...")
                // Suspends until the API answers; any exception skips the success steps below and
                // goes to the catch.
                val response = APIService.shared.signup(request)

                Log.d(TAG, "Rejestracja zakończona sukcesem, userId: ${response.userId}")

                // Zapisz email do tymczasowej weryfikacji po rejestracji
                saveEmailForActivation()

                registrationSuccess = true
                userId = response.userId

                Log.d(TAG, "Rejestracja zakończona sukcesem, email: $email, userId: $userId")

            } catch (e: Exception) {
                Log.e(TAG, "Błąd podczas rejestracji: ${e.message}", e)
                // An APIError supplies its own message; other exceptions fall back to
                // localizedMessage and then to a fixed text.
                errorMessage = if (e is APIError) {
                    e.message
                } else {
                    e.localizedMessage ?: "Nieznany błąd"
                }
                showError = true

            } finally {
                // Runs after success, failure or cancellation, so the loading state is released in
                // each case.
                isLoading = false
                Log.d(TAG, "Proces rejestracji zakończony. Sukces: $registrationSuccess")
            }
        }
    }

    /**
     * isLoading is not touched here.
     */
    fun reset() {
        email = ""
        name = ""
        lastName = ""
        phone = ""
        password = ""
        confirmPassword = ""
        termsAccepted = false
        errorMessage = null
        showError = false
        registrationSuccess = false
        userId = null
    }

    /**
     * Zapisz email do tymczasowej weryfikacji po rejestracji
     */
    fun saveEmailForActivation() {
        // Uses the application context from Up4EventApp, so no Activity is referenced. The
        // core-ktx edit call applies the change asynchronously by default.
        val sharedPrefs = Up4EventApp.appContext
            .getSharedPreferences("auth_prefs", Context.MODE_PRIVATE)

        sharedPrefs.edit {
            putString("temp_email_for_activation", email.trim())
        }

        Log.d(TAG, "Email zapisany do późniejszej aktywacji: $email")
    }

    companion object {
        private const val TAG = "SignUpViewModel"
    }
}
