/*
 * Holds Compose-observable state for a screen that lists a company's managers, filters them by
 * search text and sends their assignment flags to the API. fetchManagers loads the list into
 * managers, and assignManagers posts every manager's id with isAssignedBool, then reloads by
 * joining fetchManagers. Both methods share isLoading and errorMessage: they clear the error at
 * the start and drop the loading flag when they finish.
 */
package pl.ixrolor.ui.company.manager

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.CompanyManagerAssignment
import pl.ixrolor.data.model.ManagerAssignmentRequest
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

private const val TAG = "ManageManagersViewModel"

class ManageManagersViewModel(val companyId: String) : ViewModel() {
    var managers by mutableStateOf<List<CompanyManagerAssignment>>(emptyList())
    
    var searchText by mutableStateOf("")
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    
    /**
     * Returns positions into managers rather than the entries themselves, and every index when the
     * search is empty. Matching ignores case against "name lastName" or the email, so "nna k"
     * matches Anna Kowalska.
     */
    fun getFilteredIndices(): List<Int> {
        if (searchText.isEmpty()) {
            return managers.indices.toList()
        }
        return managers.indices.filter { index ->
            val manager = managers[index]
            "${manager.name} ${manager.lastName}".lowercase().contains(searchText.lowercase()) ||
                    manager.email.lowercase().contains(searchText.lowercase())
        }
    }
    
    /**
     * The returned Job lets assignManagers wait for the reload to finish.
     */
    fun fetchManagers(): Job = viewModelScope.launch {
        isLoading = true
        errorMessage = null
        
        try {
            Log.d(TAG, "Fetching managers for company ID: $companyId")
            managers = APIService.shared.fetchCompanyManagers(companyId)
            Log.d(TAG, "Successfully fetched ${managers.size} managers")
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching managers: ${e.message}", e)
            // An APIError shows its own message, while other errors fall back to the localized
            // text or a fixed Polish string.
            errorMessage = when (e) {
                is APIError -> e.message
                else -> e.localizedMessage ?: "Nieznany błąd"
            }
        } finally {
            isLoading = false
        }
    }
    
    /**
     * Suspends in the caller's scope, so the result is known only after the post and the reload
     * both finish.
     */
    suspend fun assignManagers(): Boolean {
        isLoading = true
        errorMessage = null
        
        try {
            Log.d(TAG, "Creating assignment requests")
            val assignments = managers.map { 
                ManagerAssignmentRequest(it.id, it.isAssignedBool) 
            }
            
            // Nothing to send when there are no managers
            if (assignments.isEmpty()) {
                Log.d(TAG, "No managers to assign, returning early")
                isLoading = false
                return false
            }
            
            Log.d(TAG, "Sending assignment requests to API")
            APIService.shared.assignManagers(companyId, assignments)
            
            // Refresh managers list to get updated data
            fetchManagers().join()
            
            isLoading = false
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error assigning managers: ${e.message}", e)
            errorMessage = when (e) {
                is APIError -> e.message
                else -> e.localizedMessage ?: "Nieznany błąd"
            }
            isLoading = false
            return false
        }
    }
}
