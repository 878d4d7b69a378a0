/*
 * Keeps the create-account label as a single composable lambda, stored once in an object so every
 * use shares it.
 */
package pl.ixrolor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsLoginScreenKt {
    /**
     * Takes a RowScope receiver, so it fits row-based slots such as button content.
     */
    internal val createAccountLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                "Utwórz konto",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
}
