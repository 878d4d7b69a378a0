/*
 * Holds the fixed labels and icons of a notification detail view as composable lambdas that
 * callers pass into slot parameters. Each one is a val in a Kotlin object, created once on first
 * use, so every caller gets the same lambda instance instead of building a new one per call.
 */
package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object NotificationDetailViewSingletons {
    val title: @Composable () -> Unit = {
        Text("Powiadomienie")
    }

    /**
     * Icons.Default.ArrowBack is not auto-mirrored, so it points left even in right-to-left
     * layouts.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Powr\u00f3t")
    }

    val eventIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Event, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    }

    val chevronIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronRight, contentDescription = "Zobacz wydarzenie")
    }

    val senderHeading: @Composable () -> Unit = {
        Text("Nadawca")
    }

    val senderIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Person, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    }

    val retryText: @Composable RowScope.() -> Unit = {
        Text("Spr\u00f3buj ponownie")
    }
}
