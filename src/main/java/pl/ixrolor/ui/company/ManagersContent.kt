package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pl.ixrolor.data.model.CompanyManager

/**
 * The Managers tab: the managers assigned to the company, or a note when there are none.
 */
@Composable
fun ManagersContent(managers: List<CompanyManager>, navController: NavController) {
    // With no managers only the note is shown, and the early return means the LazyColumn is never
    // composed.
    if (managers.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Brak przypisanych managerów", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        return
    }
    // One ManagerItem serves every row. Each row passes only its index, so the rows follow the
    // order of managers.
    val item = ManagerItem(managers, navController)
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(managers.size) { index -> with(item) { Item(index) } }
    }
}

/**
 * The whole card is clickable and passes back the manager it shows.
 */
@Composable
fun ManagerCard(manager: CompanyManager, onClick: (CompanyManager) -> Unit) {
    Card(onClick = { onClick(manager) }, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("${manager.name} ${manager.lastName}", style = MaterialTheme.typography.titleMedium)
            Text(manager.email, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
