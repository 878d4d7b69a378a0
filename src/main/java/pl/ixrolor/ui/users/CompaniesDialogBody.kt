/*
 * Draws the company assignment dialog content: an info line, a search field and an area that shows
 * one of four states. The search text is read from and written back to viewModel.searchText, and
 * the list renders viewModel.filteredCompanies. Each row shows a checkbox, a bold name and an
 * optional description. Tapping the row or its checkbox calls updateCompanyAssignment with the
 * opposite of the row's current assignment. The result then reaches the screen only through the
 * view model's state on the next recomposition.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Renders the company assignment list from the view model's state and routes every selection
 * change through updateCompanyAssignment.
 */
internal data class CompaniesDialogBody(
    private val viewModel: UserProfileViewModel
) {
    /**
     * Entry point for a caller that already has Scaffold content padding. The padding is applied
     * first and the fixed 16 dp horizontal inset second, so the inset adds to whatever the caller
     * passes.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
                .fillMaxSize()
        ) {
            // Info text
            Text(
                text = "Przypisz firmy, którymi będzie zarządzał ten manager",
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )

            // The field holds no local state: its value is always viewModel.searchText. Typing
            // only shows up if that property keeps the assigned value and recomposition reads it
            // back.
            OutlinedTextField(
                value = viewModel.searchText,
                onValueChange = { viewModel.searchText = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                label = { Text("Wyszukaj firmę") },
                leadingIcon = {
                    Icon(imageVector = Icons.Default.Search, contentDescription = null)
                }
            )

            // weight(1f) gives this box all the height left after the info text and search field.
            // The LazyColumn inside scrolls within that space while the field stays on screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // The order of these checks sets priority. For example, with isLoading true and
                // managerCompanies still empty, the spinner shows rather than the empty message.
                // The full-list emptiness check also comes before any search check, so an empty
                // source never reports "no matches".
                if (viewModel.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                } else if (viewModel.managerCompanies.isEmpty()) {
                    // Shown when there are no companies at all, whatever is typed in the search
                    // field.
                    Text(
                        "Brak firm do przypisania",
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else if (viewModel.filteredCompanies.isEmpty() && viewModel.searchText.isNotEmpty()) {
                    // When search text has no results
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Reached only when companies exist, the filtered list is empty and some
                        // search text is entered.
                        Text(
                            "Nie znaleziono firm",
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The current query is echoed inside quotes, so the message changes with
                        // every keystroke.
                        Text(
                            "Brak firm pasujących do zapytania \"${viewModel.searchText}\"",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                } else {
                    // Also reached when filteredCompanies is empty but the search text is empty;
                    // the LazyColumn then simply has no rows.
                    LazyColumn {
                        items(viewModel.filteredCompanies) { companyItem ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // The whole row is clickable and sends the negated current
                                        // state. For example, a row with isAssignedBool() true
                                        // requests false.
                                        viewModel.updateCompanyAssignment(companyItem.id, !companyItem.isAssignedBool())
                                    }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Checkbox
                                Checkbox(
                                    checked = companyItem.isAssignedBool(),
                                    onCheckedChange = {
                                        viewModel.updateCompanyAssignment(companyItem.id, !companyItem.isAssignedBool())
                                    },
                                    modifier = Modifier.padding(end = 8.dp)
                                )

                                // Company details
                                Column {
                                    // The name is always shown, in bold, above the optional
                                    // description.
                                    Text(
                                        text = companyItem.name,
                                        style = MaterialTheme.typography.bodyLarge,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // The description line is skipped when empty, so rows
                                    // without one stay one line tall.
                                    if (companyItem.description.isNotEmpty()) {
                                        // Limited to two lines with an ellipsis, so a long
                                        // description cannot make one row dominate the list.
                                        Text(
                                            text = companyItem.description,
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            maxLines = 2,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                            }
                            // Emitted inside items for every company, so a divider follows each
                            // row, including the last.
                            HorizontalDivider()
                        }
                    }
                }
            }
        }
    }
}
