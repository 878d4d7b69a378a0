package pl.ixrolor.ui.company

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Holds fixed composable slot contents, so each label is one shared lambda instance rather than a
 * new one per recomposition.
 */
object AddCompanySheet {
    val `lambda-1`: @Composable (RowScope.() -> Unit) = {
                    Text("Dodaj")
                }
    val `lambda-2`: @Composable (RowScope.() -> Unit) = {
                    Text("Anuluj")
                }
    val `lambda-3`: @Composable (() -> Unit) = {
                Text("Nazwa firmy")
            }
    val `lambda-4`: @Composable (() -> Unit) = {
                Text("Opis")
            }
}
