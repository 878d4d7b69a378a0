/*
 * Holds fixed Compose lambdas for the manager-management screen's title, labels and icons. Each
 * one is stored as a property of a singleton object, so every caller reuses the same lambda
 * instance instead of creating a new one.
 */
package pl.ixrolor.ui.company.manager

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable singletons for Manage Managers screen
 */
object ComposableSingletonsManageManagersViewKt {

    internal val title: @Composable () -> Unit =
        { Text(text = "Zarządzaj managerami") }

    /**
     * The content description is the text that accessibility services announce for this icon.
     */
    internal val backIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Powrót")
        }

    /**
     * The RowScope receiver lets this lambda fill slots that expect row content, such as Material
     * 3 button bodies.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit =
        { Text(text = "Zapisz") }

    internal val okLabel: @Composable RowScope.() -> Unit =
        { Text(text = "OK") }

    internal val errorTitle: @Composable () -> Unit =
        { Text(text = "Błąd") }

    internal val searchPlaceholder: @Composable () -> Unit =
        { Text(text = "Szukaj managera...") }

    /**
     * Text is hard-coded rather than loaded from resources.
     */
    internal val searchIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Default.Search, contentDescription = "Szukaj")
        }

    internal val clearIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Default.Clear, contentDescription = "Wyczyść")
        }
}
