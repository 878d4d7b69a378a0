/*
 * Draws a floating action button with a plus icon whose click passes the caller-owned
 * showAddUserDialog state and true to setShowAddUserDialog, so whatever reads that state elsewhere
 * decides whether the dialog appears.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AddUserFab(
    private val showAddUserDialog: MutableState<Boolean>,
) {
    @Composable
    internal operator fun invoke() {
        // remember keeps one lambda instance across recompositions instead of building a new
        // onClick each time.
        val onClick: () -> Unit = remember {
            {
                setShowAddUserDialog(showAddUserDialog, true)
            }
        }
        FloatingActionButton(
            onClick = onClick,
            modifier =
                Modifier.padding(
                    bottom = 80.dp,
                ),
        ) {
            Icon(Icons.Default.Add, contentDescription = "Dodaj użytkownika")
        }
    }
}
