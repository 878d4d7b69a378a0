/*
 * Holds a title text and a back-arrow icon as composable lambdas, kept in object fields so they
 * can be passed into composable slots.
 */
package pl.ixrolor.ui.company

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object CompanyDetailsView {
    val title: @Composable (() -> Unit) = {
            Text("Szczegóły firmy")
        }
    val backIcon: @Composable (() -> Unit) = {
                Icon(Icons.Default.ArrowBack, contentDescription = "Powrót")
        }
}
