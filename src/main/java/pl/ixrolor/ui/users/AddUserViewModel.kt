/*
 * Keeps the form state for creating a user under a chosen role, checks it, and sends a
 * registration request. Each public property reads and writes a Compose MutableState, so UI that
 * reads it recomposes when a setter changes it. registerUser does not run isFormValid itself. It
 * is a suspend function that holds isLoading true for the call, clears the form on success, and on
 * failure fills errorMessage and showError. The role sits outside the form, so clearForm leaves it
 * unchanged.
 */
package pl.ixrolor.ui.users

import android.util.Log
import android.util.Patterns
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import pl.ixrolor.data.model.RegisterUserRequest
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class AddUserViewModel(var role: UserRole) : ViewModel() {
    companion object {
        private const val TAG = "AddUserViewModel"
    }

    // Private state using MutableState
    private val emailState = mutableStateOf("")
    private val nameState = mutableStateOf("")
    private val lastNameState = mutableStateOf("")
    private val phoneState = mutableStateOf("")
    private val passwordState = mutableStateOf("")
    /**
     * Starts as true, so a new or cleared form sends a null password.
     */
    private val generatePasswordState = mutableStateOf(true)
    private val isLoadingState = mutableStateOf(false)
    private val errorMessageState = mutableStateOf<String?>(null)
    private val showErrorState = mutableStateOf(false)

    // Public state accessors
    var email: String
        get() = emailState.value
        set(value) { emailState.value = value }

    var name: String
        get() = nameState.value
        set(value) { nameState.value = value }

    var lastName: String
        get() = lastNameState.value
        set(value) { lastNameState.value = value }

    var phone: String
        get() = phoneState.value
        set(value) { phoneState.value = value }

    var password: String
        get() = passwordState.value
        set(value) { passwordState.value = value }

    var generatePassword: Boolean
        get() = generatePasswordState.value
        set(value) { generatePasswordState.value = value }

    var isLoading: Boolean
        get() = isLoadingState.value
        set(value) { isLoadingState.value = value }

    var errorMessage: String?
        get() = errorMessageState.value
        set(value) { errorMessageState.value = value }

    var showError: Boolean
        get() = showErrorState.value
        set(value) { showErrorState.value = value }

    // Update role if changed
    fun updateRole(newRole: UserRole) {
        if (role != newRole) {
            role = newRole
        }
    }

    // Reset all fields to their default values
    fun clearForm() {
        email = ""
        name = ""
        lastName = ""
        phone = ""
        password = ""
        generatePassword = true
        errorMessage = null
        // isLoading is not reset here, because registerUser's finally block resets it after this
        // call.
        showError = false
    }

    /**
     * Whitespace-only names fail, while the password is required only when generatePassword is
     * off, and its content is not checked here.
     */
    fun isFormValid(): Boolean {
        // Email validity is checked on the trimmed text, as the request sends it.
        return email.trim().isNotEmpty() &&
                name.trim().isNotEmpty() &&
                lastName.trim().isNotEmpty() &&
                isEmailValid(email.trim()) &&
                (generatePassword || password.isNotEmpty())
    }

    /**
     * Returns (true, response) on success and (false, null) on failure, with the message left in
     * errorMessage.
     */
    suspend fun registerUser(): Pair<Boolean, RegisterUserResponse?> {
        isLoading = true
        try {
            // A blank phone such as "  " is sent as null, and a non-blank one is trimmed.
            val request = RegisterUserRequest(
                email = email.trim(),
                name = name.trim(),
                lastName = lastName.trim(),
                phone = if (phone.isBlank()) null else phone.trim(),
                password = if (generatePassword) null else password
            )
            Log.d(TAG, "Registering user with role: $role")
            val response = APIService.shared.registerUser(request, role = role)
            // The form is cleared only after the call succeeds, so failed input stays in place for
            // another try.
            clearForm()
            return Pair(true, response)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of showing an error, and the
            // finally block still runs.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error registering user: ${e.message}", e)
            // This reads as APIError message, else localizedMessage, else "Unknown error" when
            // localizedMessage is null.
            errorMessage = if (e is APIError) e.message else e.localizedMessage ?: "Unknown error"
            showError = true
            return Pair(false, null)
        } finally {
            isLoading = false
        }
    }

    // Simple email validation
    private fun isEmailValid(email: String): Boolean {
        // matches() requires the whole string to fit the pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    // Password validation with requirements: min 8 chars, 1 upper, 1 lower, 1 digit, 1 special char
    private fun isPasswordValid(password: String): Boolean {
        // "Abcdef1!" passes, but "Abcdef1#" fails because # is outside the allowed character set.
        val pattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@\$!%*?&])[A-Za-z\\d@\$!%*?&]{8,}\$".toRegex()
        return pattern.matches(password)
    }
}
