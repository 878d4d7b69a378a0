package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared, state-free slot lambdas for the company list screen; each renders the same content on
 * every call.
 */
object CompaniesView {
    /**
     * Title text filling the full width; the same text and styling appear inside the top bar of
     * the next lambda.
     */
    val `lambda-1`: @Composable (() -> Unit) = {
            Text(
                text = "Lista firm",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.fillMaxWidth()
            )
        }
    /**
     * A complete top app bar, not just a title slot, so it goes where a whole bar is expected.
     */
    val `lambda-2`: @Composable (() -> Unit) = {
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
    val `lambda-3`: @Composable (() -> Unit) = {
                Icon(Icons.Default.Add, contentDescription = "Dodaj firmę")
            }
    /**
     * Button content drawn in a RowScope: an 18 dp icon, an 8 dp gap, then the label. The icon has
     * no description because the label beside it already names the action.
     */
    val `lambda-4`: @Composable (RowScope.() -> Unit) = {
                    Icon(
                        Icons.Default.Add,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Dodaj firmę")
                }
    /**
     * Confirm label, nested deeper than the other lambdas, for a dialog's button row.
     */
    val `lambda-5`: @Composable (RowScope.() -> Unit) = {
                            Text("OK")
                        }
    /**
     * Dialog title for the error case.
     */
    val `lambda-6`: @Composable (() -> Unit) = {
                Text("Błąd")
            }
}
