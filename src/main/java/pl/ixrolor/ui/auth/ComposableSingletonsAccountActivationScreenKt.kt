/*
 * Holds a themed close icon and a resend-code label as composable lambdas, each created once as an
 * object field and reused.
 */
package pl.ixrolor.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAccountActivationScreenKt {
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
     * The RowScope receiver lets it be passed straight into row-based content slots such as button
     * content.
     */
    internal val resendCodeLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                "Wyślij kod ponownie",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
}
