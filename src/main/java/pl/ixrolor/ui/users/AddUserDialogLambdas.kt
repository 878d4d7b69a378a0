/*
 * Holds the add-user dialog's fixed composable pieces as lambda values, meant to be passed into
 * slot parameters. Because each is a val on an object, every lambda is created once, when the
 * object is first used, and callers get the same instance on every recomposition.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

internal object AddUserDialogLambdas {
    internal val title: @Composable () -> Unit = {
            Text("Nowy u\u017cytkownik")
        }

    /**
     * The contentDescription is the text that accessibility services read for the icon.
     */
    internal val closeIcon: @Composable () -> Unit = {
                        Icon(Icons.Default.Close, contentDescription = "Zamknij")
                    }

    internal val nameLabel: @Composable () -> Unit = { Text("Imi\u0119") }

    internal val lastNameLabel: @Composable () -> Unit = { Text("Nazwisko") }

    internal val emailLabel: @Composable () -> Unit = { Text("Email") }

    internal val phoneLabel: @Composable () -> Unit = { Text("Telefon (opcjonalnie)") }

    internal val passwordLabel: @Composable () -> Unit = { Text("Has\u0142o") }

    /**
     * The RowScope receiver matches a button's content slot, so this can be passed straight in as
     * button content.
     */
    internal val cancelText: @Composable RowScope.() -> Unit = {
                Text("ANULUJ")
            }

    /**
     * fillMaxWidth is needed for the centre alignment to show; without it the Text only wraps its
     * content and has no spare width to centre in.
     */
    internal val accountTypeHeading: @Composable () -> Unit = {
            Text(
                "Wybierz typ konta",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
        }

    /**
     * Same RowScope shape as cancelText, for the confirming button.
     */
    internal val okText: @Composable RowScope.() -> Unit = {
                Text("OK")
            }

    internal val errorTitle: @Composable () -> Unit = {
                Text("B\u0142\u0105d")
            }
}
