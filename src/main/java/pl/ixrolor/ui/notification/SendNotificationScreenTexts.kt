/*
 * Holds hard-coded Polish captions as composable lambdas, so screen code can pass them straight
 * into slot parameters without writing Text calls inline.
 */
package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed text lambdas used by the send-notification screen.
 */
internal val newMessageTitle: @Composable () -> Unit = {
    Text("Nowa wiadomość")
}

internal val titleLabel: @Composable () -> Unit = {
    Text("Tytuł")
}

internal val contentHeading: @Composable () -> Unit = {
    Text("Treść")
}

internal val descriptionLabel: @Composable () -> Unit = {
    Text("Opis")
}

internal val additionalInfoLabel: @Composable () -> Unit = {
    Text("Dodatkowe informacje")
}

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so this lambda can be
 * passed directly as a button's content.
 */
internal val okButtonText: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val errorDialogTitle: @Composable () -> Unit = {
    Text("Błąd")
}

/**
 * Uses the same RowScope receiver as okButtonText, for use as a button's content.
 */
internal val doneButtonText: @Composable RowScope.() -> Unit = {
    Text("Gotowe")
}
