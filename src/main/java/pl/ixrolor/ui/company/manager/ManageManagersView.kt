/*
 * Shows every manager with a checkbox marking whether they are assigned to the company, and saves
 * the whole list at once. The view model owns all the state: managers, searchText, isLoading and
 * errorMessage. The screen reads that state and writes back to it directly. Managers are loaded
 * once for each companyId. Ticking a box only changes the local list, and nothing reaches the
 * server until the save button launches assignManagers. Any errorMessage the view model sets shows
 * as a dialog until the user dismisses it.
 */
package pl.ixrolor.ui.company.manager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import pl.ixrolor.ui.company.manager.ComposableSingletonsManageManagersViewKt as Singletons

/**
 * All managers with a check mark for those assigned to the company; "Zapisz" sends the whole list
 * and reloads it.
 */
@Composable
fun ManageManagersView(
    navController: NavController,
    companyId: String,
    viewModel: ManageManagersViewModel = viewModel { ManageManagersViewModel(companyId) }
) {
    // The save action runs in this scope, which belongs to the composition, so a running
    // assignManagers call is cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on companyId, so the fetch runs on first composition and again only if companyId
    // changes, not on every recomposition.
    LaunchedEffect(companyId) { viewModel.fetchManagers() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.title,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = Singletons.backIcon) },
                actions = {
                    TextButton(
                        onClick = { scope.launch { viewModel.assignManagers() } },
                        enabled = !viewModel.isLoading,
                        content = Singletons.saveLabel
                    )
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The search text is stored on the view model rather than in local state, so
            // getFilteredIndices below sees each keystroke.
            OutlinedTextField(
                value = viewModel.searchText,
                onValueChange = { viewModel.searchText = it },
                placeholder = Singletons.searchPlaceholder,
                leadingIcon = Singletons.searchIcon,
                trailingIcon = {
                    if (viewModel.searchText.isNotEmpty()) {
                        // The clear icon appears only while there is text, and tapping it empties
                        // the filter so every manager shows again.
                        IconButton(onClick = { viewModel.searchText = "" }, content = Singletons.clearIcon)
                    }
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
            // The spinner shows only while nothing is loaded yet; a reload over an existing list
            // keeps the old rows visible.
            if (viewModel.isLoading && viewModel.managers.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
            LazyColumn {
                // The items are indices into the full managers list, so a row writes back to its
                // real position even while a filter hides others. For example, if the filter
                // leaves indices 2 and 5, ticking the second row replaces managers[5].
                items(viewModel.getFilteredIndices()) { index ->
                    val manager = viewModel.managers[index]
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text column all the width left over, which pushes
                        // the checkbox to the right edge.
                        Column(modifier = Modifier.weight(1f)) {
                            Text("${manager.name} ${manager.lastName}", style = MaterialTheme.typography.titleMedium)
                            Text(manager.email, style = MaterialTheme.typography.bodySmall)
                        }
                        // The view model has no toggle, so the list is replaced with the changed entry.
                        Checkbox(
                            checked = manager.isAssignedBool,
                            onCheckedChange = { checked ->
                                viewModel.managers = viewModel.managers.toMutableList()
                                    .also { it[index] = manager.copy(isAssigned = checked) }
                            }
                        )
                    }
                }
            }
        }
    }

    // The dialog stays while errorMessage is non-null; both dismissing it and pressing OK set it
    // to null, which removes it.
    viewModel.errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.errorMessage = null },
            confirmButton = { TextButton(onClick = { viewModel.errorMessage = null }, content = Singletons.okLabel) },
            title = Singletons.errorTitle,
            text = { Text(message) }
        )
    }
}
