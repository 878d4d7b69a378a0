package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A text button that shows a small spinner instead of its text while isLoading is set. */
@Composable
fun RowScope.LoadingButton(text: String, isLoading: Boolean, onClick: () -> Unit, enabled: Boolean) {
    // The button is disabled while loading even when enabled is true, so onClick cannot fire again
    // until isLoading clears.
    TextButton(onClick = onClick, enabled = enabled && !isLoading) {
        if (isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp) else Text(text)
    }
}
