/*
 * Shows the view model's input fields inside a full-width card with 12dp rounded corners; the
 * LazyItemScope receiver limits calls to lazy list item content.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.CreateEventCard(viewModel: CreateEventViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp)
    ) {
        CreateEventFields(viewModel)
    }
}
