/*
 * Renders the company list screen in Compose. All of its state lives in a CompaniesViewModel, and
 * user input is written straight back into that model's properties. On entry the screen starts a
 * fetch. The Scaffold then shows a search field above one of three bodies, chosen from the loading
 * flag and the filtered result. The add sheet and the error dialog follow the model's
 * showAddCompanySheet flag and errorMessage, so closing either one means resetting that property.
 * The holder object of the same name supplies reusable lambdas for the bar, icons and labels.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import pl.ixrolor.ui.components.RequireAnyRole
import pl.ixrolor.ui.components.UserRole

/**
 * Keeps composable lambdas as object fields, so each is created once and passed by reference to
 * the Scaffold, FloatingActionButton, Button and dialog slots. Fields typed with a RowScope
 * receiver fit the content slots of Button and TextButton.
 */
object CompaniesView {
    val title: @Composable (() -> Unit) = {
            Text(
                text = "Lista firm",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.fillMaxWidth()
            )
        }
    /**
     * Wraps the same bold headline as title in a TopAppBar, and this is the form the screen passes
     * to Scaffold as its topBar.
     */
    val topBar: @Composable (() -> Unit) = {
            TopAppBar(
                title = {
                    Text(
                        text = "Lista firm",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            )
        }
    /**
     * The content description gives the icon-only floating button an accessible label, unlike the
     * icon in addCompanyButtonContent.
     */
    val addIcon: @Composable (() -> Unit) = {
                Icon(Icons.Default.Add, contentDescription = "Dodaj firmę")
            }
    /**
     * Content for the empty-state button: an 18 dp icon with no content description, since the
     * text beside it names the action, then an 8 dp gap before the label.
     */
    val addCompanyButtonContent: @Composable (RowScope.() -> Unit) = {
                    Icon(
                        Icons.Default.Add,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Dodaj firmę")
                }
    val okLabel: @Composable (RowScope.() -> Unit) = {
                            Text("OK")
                        }
    val errorTitle: @Composable (() -> Unit) = {
                Text("Błąd")
            }
}

/**
 * The company list with a search field; administrators add companies from the button or the sheet.
 * The list is fetched each time the screen is entered, so it is fresh after a delete.
 */
@Composable
fun CompaniesView(navController: NavController, viewModel: CompaniesViewModel = viewModel()) {
    // Keyed on Unit, so the fetch runs once each time this composable enters the composition and
    // not again on recomposition.
    LaunchedEffect(Unit) { viewModel.fetchCompanies() }

    Scaffold(
        topBar = CompaniesView.topBar,
        floatingActionButton = {
            RequireAnyRole(UserRole.ADMINISTRATOR) {
                // Only sets the view model flag; the sheet itself is shown by the check on
                // showAddCompanySheet after the Scaffold.
                FloatingActionButton(onClick = { viewModel.showAddCompanySheet = true }, content = CompaniesView.addIcon)
            }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Each keystroke writes into viewModel.searchText, and the field reads it back on
            // recomposition; how that text narrows the list is decided by filteredCompanies.
            OutlinedTextField(
                value = viewModel.searchText,
                onValueChange = { viewModel.searchText = it },
                placeholder = { Text("Szukaj firmy...") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Szukaj") },
                trailingIcon = {
                    if (viewModel.searchText.isNotEmpty()) {
                        // The clear button exists only while there is text, and resetting to an
                        // empty string makes it disappear again.
                        IconButton(onClick = { viewModel.searchText = "" }) {
                            Icon(Icons.Default.Clear, contentDescription = "Wyczyść")
                        }
                    }
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
            // Branch order matters: the spinner wins only when loading with no companies held yet,
            // so a refresh over an existing list keeps the list on screen. For example, isLoading
            // true with 5 companies held falls through to the empty or list branch.
            when {
                viewModel.isLoading && viewModel.companies.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                // Tests the filtered list, so a search with no matches shows the same "Brak firm"
                // message as an empty company list, and administrators also get the add button
                // here.
                viewModel.filteredCompanies.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("Brak firm", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    RequireAnyRole(UserRole.ADMINISTRATOR) {
                        Button(
                            onClick = { viewModel.showAddCompanySheet = true },
                            modifier = Modifier.padding(top = 16.dp),
                            content = CompaniesView.addCompanyButtonContent
                        )
                    }
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying items by company id ties each card to its company when filtering
                    // removes or shifts rows. Tapping a card navigates to company_details/{id}.
                    items(viewModel.filteredCompanies, key = { it.id }) { company ->
                        Card(
                            onClick = { navController.navigate("company_details/${company.id}") },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(company.name, style = MaterialTheme.typography.titleMedium)
                                // maxLines = 2 cuts long descriptions to two lines, so every card
                                // keeps a bounded height.
                                Text(company.description, style = MaterialTheme.typography.bodyMedium, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }

    // The sheet is composed only while the flag is true, and its onDismiss clears the same flag
    // that both add buttons set.
    if (viewModel.showAddCompanySheet) {
        AddCompanySheet(viewModel = viewModel, onDismiss = { viewModel.showAddCompanySheet = false })
    }

    // A non-null errorMessage shows the dialog. Dismissing it and pressing OK both set the message
    // back to null, which removes the dialog on the next recomposition.
    viewModel.errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.errorMessage = null },
            confirmButton = { TextButton(onClick = { viewModel.errorMessage = null }, content = CompaniesView.okLabel) },
            title = CompaniesView.errorTitle,
            text = { Text(message) }
        )
    }
}
