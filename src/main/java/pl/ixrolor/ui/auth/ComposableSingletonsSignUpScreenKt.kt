/*
 * Holds the sign-up screen's close icon and have-an-account label as composable lambdas, each
 * built once as an object field and reused.
 */
package pl.ixrolor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsSignUpScreenKt {
    /**
     * The string is the content description read by accessibility services.
     */
    internal val closeIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Close,
                "Zamknij",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    /**
     * The RowScope receiver fits it into row-based slots such as button content.
     */
    internal val haveAccountLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                "Mam już konto",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
}
