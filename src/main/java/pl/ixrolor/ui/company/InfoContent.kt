package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import pl.ixrolor.data.model.Company

/**
 * The Info tab: the description section, then the details section.
 */
@Composable
fun InfoContent(company: Company) {
    // The description always comes before the details. Each item is built from the same company
    // and drawn through its Item() inside with().
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { with(InfoDescriptionItem(company)) { Item() } }
        item { with(InfoDetailsItem(company)) { Item() } }
    }
}

/**
 * A titled card holding one block of text, set 8 dp below the title.
 */
@Composable
fun InfoSection(title: String, text: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(text, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 8.dp))
        }
    }
}

/**
 * One row per label–value pair under the title.
 */
@Composable
fun InfoDetailSection(title: String, details: List<Pair<String, String>>) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // An empty list leaves the card with only its title.
            details.forEach { (label, value) ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // SpaceBetween puts the label at the start of the row and the value at the
                    // end.
                    Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(value)
                }
            }
        }
    }
}
