/*
 * Builds the company details screen around a CompanyDetailsViewModel and four pieces of remembered
 * local state: the menu, the delete dialog, the selected tab, and a create-event flag used as a
 * one-shot navigation trigger. A fetch keyed on companyId fills viewModel.details. The body then
 * shows tabs when details exist, a spinner while loading, or an error with a retry button. The top
 * bar actions and the delete dialog buttons receive the MutableState holders themselves rather
 * than their values, which lets them write to the screen's state. The holder object of the same
 * name supplies the fixed texts, icons and button contents.
 */
package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

/**
 * Fixed composable lambdas passed into composable slots. deleteCompanyIcon reads MaterialTheme
 * inside its lambda, so its error tint follows the theme wherever it is composed.
 */
object CompanyDetailsScreen {
    val title: @Composable (() -> Unit) = {
                Text("Szczegóły firmy")
            }
    val backIcon: @Composable (() -> Unit) = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Powrót"
                    )
            }
    val moreIcon: @Composable (() -> Unit) = {
                    Icon(Icons.Default.MoreVert, contentDescription = "Więcej opcji")
            }
    val createEventText: @Composable (() -> Unit) = {
                    Text("Dodaj wydarzenie")
                }
    val createEventIcon: @Composable (() -> Unit) = {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
    val manageManagersText: @Composable (() -> Unit) = {
                    Text("Zarządzaj managerami")
                }
    val manageManagersIcon: @Composable (() -> Unit) = {
                    Icon(Icons.Default.People, contentDescription = null)
                }
    val deleteCompanyText: @Composable (() -> Unit) = {
                    Text("Usuń firmę")
                }
    val deleteCompanyIcon: @Composable (() -> Unit) = {
                    Icon(
                        Icons.Default.Delete,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                }
    val deleteLabel: @Composable (RowScope.() -> Unit) = {
                        Text("Usuń")
                    }
    val cancelLabel: @Composable (RowScope.() -> Unit) = {
                        Text("Anuluj")
                    }
    val deleteConfirmationTitle: @Composable (() -> Unit) = {
                Text("Czy na pewno chcesz usunąć firmę?")
            }
    val deleteConfirmationText: @Composable (() -> Unit) = {
                Text("Usunięcie firmy spowoduje trwałe usunięcie wszystkich wydarzeń, zdjęć i danych powiązanych z firmą.")
            }
    /**
     * Row content for the retry Button: an 18 dp refresh icon, an 8 dp gap, then the label.
     */
    val retryButtonContent: @Composable (RowScope.() -> Unit) = {
                            Icon(
                                Icons.Default.Refresh,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text("Spróbuj ponownie")
                        }
}

/**
 * A company with its Info, Events and Managers tabs. The top bar menu opens create event, manage
 * managers and delete (roles as the menu gates them). Details are fetched each time the screen is
 * entered, so they are fresh after managing managers.
 */
@Composable
fun CompanyDetailsScreen(
    navController: NavController,
    companyId: String,
    onCompanyDeleted: () -> Unit,
    viewModel: CompanyDetailsViewModel = viewModel()
) {
    // These use remember, not rememberSaveable, so they survive recomposition but are reset when
    // the composable leaves the composition or the configuration changes. After a reset the menu
    // starts closed and tab 0 is selected.
    val showMenu = remember { mutableStateOf(false) }
    val showCreateEvent = remember { mutableStateOf(false) }
    val showDeleteConfirmation = remember { mutableStateOf(false) }
    val selectedTabIndex = remember { mutableStateOf(0) }

    // Keyed on companyId, so a new id refetches while the screen stays composed, while plain
    // recomposition does not.
    LaunchedEffect(companyId) { viewModel.fetchCompanyDetails(companyId) }
    // Acts as a one-shot trigger. When showCreateEvent becomes true, the effect restarts, clears
    // the flag first and then navigates, so coming back finds the flag false and does not navigate
    // again. The reset to false restarts the effect once more, and that run does nothing.
    LaunchedEffect(showCreateEvent.value) {
        if (showCreateEvent.value) {
            showCreateEvent.value = false
            CompanyDetailsViewModel.navigateToCreateEvent(navController, companyId)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = CompanyDetailsScreen.title,
                navigationIcon = { CompanyDetailsBackButton(navController) },
                actions = { TopAppBarActions(showMenu, showCreateEvent, navController, companyId, showDeleteConfirmation) }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Read into a local val so the smart cast to non-null holds inside the tab lambdas,
            // which a property of another class would not allow.
            val details = viewModel.details
            when {
                // Details take priority over isLoading, so a retry or refetch keeps the tabs
                // visible instead of switching to the spinner.
                details != null -> Column {
                    // The list is rebuilt on every recomposition, and its order defines the
                    // indices stored in selectedTabIndex: 0 is Info, 1 is Events and 2 is
                    // Managers.
                    val tabs = listOf(
                        TabItem("Informacje", Icons.Default.Info) { InfoTabContent(details) },
                        TabItem("Wydarzenia", Icons.Default.Event) {
                            EventsTabContent(details, viewModel, companyId, navController)
                        },
                        TabItem("Managerowie", Icons.Default.People) { ManagersTabContent(details, navController) }
                    )
                    TabRow(selectedTabIndex = selectedTabIndex.value) { TabsContent(tabs, selectedTabIndex) }
                    // Indexes the list directly, so selectedTabIndex must stay within 0 to 2, or
                    // this throws IndexOutOfBoundsException.
                    tabs[selectedTabIndex.value].content()
                }
                // CircularProgressContent takes the BoxScope and returns a composable, which is
                // invoked at once.
                viewModel.isLoading -> CircularProgressContent(this)()
                else -> Column(
                    modifier = Modifier.align(Alignment.Center).padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Reached only when there are no details and nothing is loading. A null
                    // errorMessage falls back to a generic unknown-error text.
                    Text(viewModel.errorMessage ?: "Nieznany błąd", color = MaterialTheme.colorScheme.error)
                    // Retry calls the same fetch as the keyed effect, with the same id.
                    Button(onClick = { viewModel.fetchCompanyDetails(companyId) }, content = CompanyDetailsScreen.retryButtonContent)
                }
            }
        }
    }

    // The dialog is shown while the flag is true. An outside tap or back press clears the flag,
    // and the confirm and cancel buttons get the holder so they can clear it too.
    if (showDeleteConfirmation.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirmation.value = false },
            confirmButton = { DeleteConfirmButton(viewModel, companyId, onCompanyDeleted, navController, showDeleteConfirmation)() },
            dismissButton = { CancelDeleteButton(showDeleteConfirmation)() },
            title = CompanyDetailsScreen.deleteConfirmationTitle,
            text = CompanyDetailsScreen.deleteConfirmationText
        )
    }
}
