package pl.ixrolor.ui.company

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.CompanyDetails
import pl.ixrolor.data.model.CreateEventRequest
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class CompanyDetailsViewModel : ViewModel() {
    companion object {
        private const val TAG = "CompanyDetailsViewModel"
        
        // Navigation helper function
        fun navigateToCreateEvent(navController: NavController, companyId: String) {
            // The route is built by plain interpolation, so companyId must not contain '/' or '?'
            // characters, or the route will not match.
            navController.navigate("create_event/$companyId")
        }
    }
    
    /**
     * Stays null until the first successful fetch; a failed fetch leaves the previous value in
     * place.
     */
    var details by mutableStateOf<CompanyDetails?>(null)
    var isLoading by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    
    /**
     * Pobiera szczegóły firmy
     * @param id ID firmy
     */
    fun fetchCompanyDetails(id: String) {
        // The three calls share one isLoading flag, so while any request runs, every new call is
        // dropped without queuing or reporting an error.
        if (isLoading) return
        
        isLoading = true
        // Cleared before the request so an earlier failure is not shown while a new one is in
        // progress.
        errorMessage = null
        
        viewModelScope.launch {
            try {
                Log.d(TAG, "Fetching company details for ID: $id")
                
                details = APIService.shared.fetchCompanyDetails(id)
                
                Log.d(TAG, "Successfully fetched company details")
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching company details: ${e.message}", e)
                
                // Check if it's an APIError and use its message
                errorMessage = if (e is APIError) {
                    e.message
                } else {
                    e.localizedMessage ?: "Nieznany błąd"
                }
            } finally {
                isLoading = false
            }
        }
    }
    
    /**
     * Usuwa firmę
     * @param id ID firmy
     * @param onSuccess Callback wywoływany po pomyślnym usunięciu
     */
    fun deleteCompany(id: String, onSuccess: () -> Unit) {
        if (isLoading) return
        
        isLoading = true
        errorMessage = null
        
        viewModelScope.launch {
            try {
                Log.d(TAG, "Deleting company with ID: $id")
                
                APIService.shared.deleteCompany(id)
                
                // Call success callback
                onSuccess()
                
                Log.d(TAG, "Successfully deleted company")
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting company: ${e.message}", e)
                
                // Check if it's an APIError and use its message
                errorMessage = if (e is APIError) {
                    e.message
                } else {
                    e.localizedMessage ?: "Nieznany błąd"
                }
            } finally {
                isLoading = false
            }
        }
    }
    
    /**
     * Tworzy event dla firmy
     * @param companyId ID firmy
     * @param request Dane wydarzenia
     * @param onSuccess Callback wywoływany po pomyślnym utworzeniu
     */
    fun createEvent(companyId: String, request: CreateEventRequest, onSuccess: () -> Unit) {
        if (isLoading) return
        
        isLoading = true
        errorMessage = null
        
        viewModelScope.launch {
            var eventCreated = false
            try {
                Log.d(TAG, "Creating event for company ID: $companyId")
                
                APIService.shared.createEvent(companyId, request)
                // Set only after the request returns, so a failed create never triggers the
                // refresh below; an exception thrown by onSuccess still counts as created.
                eventCreated = true
                
                // Call success callback
                onSuccess()
                
                Log.d(TAG, "Successfully created event")
            } catch (e: Exception) {
                Log.e(TAG, "Error creating event: ${e.message}", e)
                
                // Check if it's an APIError and use its message
                errorMessage = if (e is APIError) {
                    e.message
                } else {
                    e.localizedMessage ?: "Nieznany błąd"
                }
            } finally {
                isLoading = false
            }
            // Refresh company details once loading is cleared, otherwise the refresh is skipped
            if (eventCreated) fetchCompanyDetails(companyId)
        }
    }
}
