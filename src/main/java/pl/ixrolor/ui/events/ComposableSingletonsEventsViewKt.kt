/*
 * Holds the fixed composable pieces of the events view as internal fields of one object: the
 * screen title, toolbar action icons, dialog titles and button labels, all with Polish text. Each
 * lambda is created once, when the object initializes. The screen can therefore pass the same
 * instance into slot parameters on every recomposition. Label lambdas take a RowScope receiver so
 * they fit Row-scoped button content, while the others take no receiver. The two notification
 * icons differ only in glyph and share one content description.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Composable lambda singletons used by the events view.
object ComposableSingletonsEventsViewKt {

    /** Title Text */
    internal val title: @Composable () -> Unit =
            @Composable {
                // FontWeight.Bold is applied on top of the headlineMedium style and overrides that
                // style's own weight.
                Text(
                        "Wydarzenia",
                        modifier = Modifier,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium
                )
            }

    /** Notifications action Icon (active) */
    internal val sentNotificationsIcon: @Composable () -> Unit =
            @Composable { Icon(Icons.Default.NotificationsActive, "Powiadomienia") }

    /** Notifications action Icon */
    internal val notificationsIcon: @Composable () -> Unit =
            @Composable { Icon(Icons.Default.Notifications, "Powiadomienia") }

    /** Filter action Icon */
    internal val filterIcon: @Composable () -> Unit = @Composable { Icon(Icons.Default.FilterList, "Filtruj") }

    /** Sort action Icon */
    internal val sortIcon: @Composable () -> Unit = @Composable { Icon(Icons.AutoMirrored.Filled.Sort, "Sortuj") }

    /** Clear filters button content */
    internal val clearFiltersLabel: @Composable RowScope.() -> Unit = { Text("Wyczyść filtry") }

    /** Cancel button content */
    internal val cancelFilterLabel: @Composable RowScope.() -> Unit = { Text("Anuluj") }

    /** Filter dialog title Text */
    internal val filterDialogTitle: @Composable () -> Unit = @Composable { Text("Filtruj wydarzenia") }

    /** Cancel button content */
    internal val cancelSortLabel: @Composable RowScope.() -> Unit = { Text("Anuluj") }

    /** Sort dialog title Text */
    internal val sortDialogTitle: @Composable () -> Unit = @Composable { Text("Sortuj wydarzenia") }

    /** Clear button Icon */
    internal val clearStatusIcon: @Composable () -> Unit = @Composable {
                // The explicit 12 dp size keeps this close glyph smaller than an icon's default
                // size. The onPrimary tint makes it readable when drawn on a primary-colored
                // surface.
                Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Usuń",
                        modifier = Modifier.size(12.dp),
                        tint = MaterialTheme.colorScheme.onPrimary
                )
            }
}
