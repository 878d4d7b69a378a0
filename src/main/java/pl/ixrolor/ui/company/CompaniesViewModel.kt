/*
 * Holds the state for a company list screen and its add-company sheet as Compose state, so the UI
 * recomposes when any field changes. fetchCompanies loads the list through APIService and records
 * success or an error message. addCompany checks the form, creates the company, resets the form
 * and closes the sheet, then waits for a fresh fetch. The search, validity and error properties
 * are recomputed from current state on every read rather than stored.
 */
package pl.ixrolor.ui.company

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.Company
import pl.ixrolor.data.network.APIError
import pl.ixrolor.data.network.APIService

class CompaniesViewModel : ViewModel() {
    /**
     * Replaced as a whole on each successful fetch; a failed fetch leaves the previous list in
     * place.
     */
    var companies by mutableStateOf<List<Company>>(emptyList())
    
    var isLoading by mutableStateOf(false)
    
    var showAddCompanySheet by mutableStateOf(false)
    
    var searchText by mutableStateOf("")
    
    var newCompanyName by mutableStateOf("")
    var newCompanyDescription by mutableStateOf("")
    
    var errorMessage by mutableStateOf<String?>(null)
    
    /**
     * With an empty search this returns the full list; otherwise a search of "ab" matches a name
     * or description containing "AB" in any case.
     */
    val filteredCompanies: List<Company>
        get() = if (searchText.isEmpty()) {
            companies
        } else {
            companies.filter {
                it.name.contains(searchText, ignoreCase = true) ||
                it.description.contains(searchText, ignoreCase = true)
            }
        }
    
    /**
     * Trimming means an entry of only spaces counts as empty and fails validation.
     */
    val isFormValid: Boolean
        get() = newCompanyName.trim().isNotEmpty() && 
                newCompanyDescription.trim().isNotEmpty()
    
    val nameError: String?
        get() = if (newCompanyName.trim().isEmpty()) "Nazwa firmy jest wymagana" else null
    
    val descriptionError: String?
        get() = if (newCompanyDescription.trim().isEmpty()) "Opis firmy jest wymagany" else null
    
    /**
     * Returns the Job so callers such as addCompany can wait for the refresh. Exceptions are
     * caught inside, so joining it does not throw.
     */
    fun fetchCompanies(): Job {
        return viewModelScope.launch {
            isLoading = true
            
            try {
                Log.d(TAG, "Fetching companies")
                companies = APIService.shared.fetchCompanies()
                errorMessage = null
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching companies: ${e.message}", e)
                // APIError messages are shown as they are; other exceptions fall back to their
                // localized message, then to a fixed text.
                errorMessage = if (e is APIError) e.message
                    else e.localizedMessage ?: "Nieznany błąd"
            } finally {
                isLoading = false
            }
        }
    }
    
    fun addCompany() {
        // When both fields are empty, the name error is the one shown, and no request is sent.
        if (!isFormValid) {
            errorMessage = nameError ?: descriptionError
            return
        }
        
        viewModelScope.launch {
            isLoading = true
            
            try {
                Log.d(TAG, "Creating company: $newCompanyName")
                
                APIService.shared.createCompany(newCompanyName, newCompanyDescription)
                
                // Reset form
                newCompanyName = ""
                newCompanyDescription = ""
                showAddCompanySheet = false
                
                // Cleared before the refresh, so a refresh failure still shows its own message.
                errorMessage = null
                
                // Refresh companies list
                fetchCompanies().join()
            } catch (e: Exception) {
                Log.e(TAG, "Error creating company: ${e.message}", e)
                errorMessage = if (e is APIError) e.message
                    else e.localizedMessage ?: "Nieznany błąd"
            } finally {
                // Runs after the refresh has finished, so isLoading stays set until the list is
                // current.
                isLoading = false
            }
        }
    }
    
    fun formatDate(date: Date): String {
        // A new formatter is built on each call, so no formatter instance is shared between calls.
        val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return formatter.format(date)
    }
    
    companion object {
        private const val TAG = "CompaniesViewModel"
    }
}
