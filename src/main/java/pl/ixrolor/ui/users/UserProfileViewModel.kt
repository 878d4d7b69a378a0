/*
 * Holds Compose-observable state for one user's profile screen and loads, edits, saves and deletes
 * that user's data through APIService.shared. fetchUserDetails and fetchManagerCompaniesAssignment
 * fill userDetails and managerCompanies from coroutines on viewModelScope. updateCompanyAssignment
 * changes the company list locally, and saveCompanyAssignments sends the whole list and then
 * reloads the details. Network failures are reported the same way on every path, through
 * errorMessage and showError. The fetches and the save share isLoading.
 */
package pl.ixrolor.ui.users

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.AssignCompaniesToManager
import pl.ixrolor.data.model.ManagerCompanyAssign
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.UserDetails
import pl.ixrolor.data.network.APIService

class UserProfileViewModel(
    val userId: String,
    val registrationResponse: RegisterUserResponse? = null
) : ViewModel() {
    companion object {
        private const val TAG = "UserProfileViewModel"
    }

    var userDetails by mutableStateOf<UserDetails?>(null)
    var managerCompanies by mutableStateOf<List<ManagerCompanyAssign>>(emptyList())
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    var showError by mutableStateOf(false)
    var showEditSheet by mutableStateOf(false)
    var showDeleteConfirmation by mutableStateOf(false)
    var isDeleting by mutableStateOf(false)
    var searchText by mutableStateOf("")

    /**
     * Recomputed on every read from two state values, so Compose readers update when either
     * searchText or managerCompanies changes. An empty search returns the list itself. Otherwise
     * the search text is matched case-insensitively against name or description, so "acme" matches
     * "ACME Ltd".
     */
    val filteredCompanies: List<ManagerCompanyAssign>
        get() = if (searchText.isEmpty()) {
            managerCompanies
        } else {
            managerCompanies.filter {
                it.name.contains(searchText, ignoreCase = true) ||
                        it.description.contains(searchText, ignoreCase = true)
            }
        }

    /**
     * Builds and assigns a new list instead of changing the old one in place, because only
     * reassigning the state property notifies Compose. Only the first company with a matching id
     * changes, and an unknown id leaves the list untouched.
     */
    fun updateCompanyAssignment(companyId: String, isAssigned: Boolean) {
        val updated = managerCompanies.indexOfFirst { it.id == companyId }.let { idx ->
            if (idx == -1) null else {
                val mc = managerCompanies.toMutableList()
                val company = mc[idx]
                // The assignment flag is stored as an Int (1 = assigned, 0 = not assigned)
                mc[idx] = company.copy(isAssigned = if (isAssigned) 1 else 0)
                mc
            }
        }
        if (updated != null) managerCompanies = updated
    }

    fun fetchUserDetails() {
        // Set before launch so the UI shows loading at once; the finally block clears it whether
        // the request succeeds or throws.
        isLoading = true
        viewModelScope.launch {
            try {
                userDetails = APIService.shared.fetchUserDetails(userId)
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching user details: ${e.message}", e)
                // Falls back to "Unknown error" when the exception carries no localized message.
                errorMessage = e.localizedMessage ?: "Unknown error"
                showError = true
            } finally {
                isLoading = false
            }
        }
    }

    fun fetchManagerCompaniesAssignment() {
        isLoading = true
        viewModelScope.launch {
            try {
                managerCompanies = APIService.shared.fetchManagerCompanies(userId)
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching manager companies: ${e.message}", e)
                errorMessage = e.localizedMessage ?: "Unknown error"
                showError = true
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Runs in the caller's coroutine rather than viewModelScope and returns the server's success
     * flag, or false after any exception. The finally block clears isDeleting on both paths.
     */
    suspend fun deleteUser(): Boolean {
        isDeleting = true
        return try {
            val response = APIService.shared.deleteUser(userId)
            response.deleteInfo.success
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting user: ${e.message}", e)
            errorMessage = e.localizedMessage ?: "Unknown error"
            showError = true
            false
        } finally {
            isDeleting = false
        }
    }

    fun saveCompanyAssignments() {
        isLoading = true
        viewModelScope.launch {
            try {
                // Sends every company, assigned or not, converting the stored Int flag back to a
                // Boolean.
                val list = managerCompanies.map {
                    AssignCompaniesToManager(it.id, it.isAssignedBool())
                }
                APIService.shared.assignCompaniesToManager(userId, list)
                // Starts its own coroutine and returns at once, so the refreshed details arrive
                // after this block's finally has already cleared isLoading.
                fetchUserDetails()
            } catch (e: Exception) {
                Log.e(TAG, "Error saving company assignments: ${e.message}", e)
                errorMessage = e.localizedMessage ?: "Unknown error"
                showError = true
            } finally {
                isLoading = false
            }
        }
    }
}
