/*
 * Defines the profile screen's composable content as top-level lambda values, so callers can pass
 * these same instances as slot content instead of writing new lambdas inline.
 */
package pl.ixrolor.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas used by the profile screen.
 */

internal val profileTopBarTitleLambda: @Composable () -> Unit = {
    Text("")
}

/**
 * The RowScope receiver lets this lambda fill a Row-based slot such as a button's content. The
 * icon and label sit side by side, with 8dp of end padding separating them, and the label's
 * vertical padding adds height to the row.
 */
internal val profileLogoutButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Outlined.Logout,
        contentDescription = "Wyloguj",
        modifier = Modifier.padding(end = 8.dp)
    )
    Text(
        "Wyloguj",
        modifier = Modifier.padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.Medium
    )
}
