/*
 * Supplies the fixed title, icons, heading and retry label of a notification details screen as
 * composable lambdas in one object. They are created once on first use, so each caller gets the
 * same instance.
 */
package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NotificationDetailsScreenSingletons {
    val title: @Composable () -> Unit = {
        Text("Powiadomienie")
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so it always points toward the start
     * edge.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Wr\u00f3\u0107")
    }

    /**
     * Only reached through chevronButton, so it must be initialised before chevronButton reads it.
     */
    val chevronIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronRight, contentDescription = "Zobacz")
    }

    // Button with no click action, showing the chevron icon above
    val chevronButton: @Composable () -> Unit = {
        IconButton(onClick = {}, content = chevronIcon)
    }

    val senderHeading: @Composable () -> Unit = {
        Text("Nadawca")
    }

    /**
     * With no content description, accessibility services skip this icon, and its tint follows the
     * primary color of the surrounding MaterialTheme.
     */
    val senderIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Person, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * The RowScope receiver lets this be passed directly as the row content of a Button-style
     * slot.
     */
    val retryText: @Composable RowScope.() -> Unit = {
        Text("Spr\u00f3buj ponownie")
    }
}
