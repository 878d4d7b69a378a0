package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Fixed text lambdas used by the send-notification screen.
 */
private val composableLambda1: @Composable () -> Unit = {
    Text("Nowa wiadomość")
}

private val composableLambda2: @Composable () -> Unit = {
    Text("Tytuł")
}

private val composableLambda3: @Composable () -> Unit = {
    Text("Treść")
}

/**
 * These expose the private lambdas, so each internal value shares one instance with its private
 * counterpart.
 */
internal val lambda1: @Composable () -> Unit = composableLambda1

internal val lambda2: @Composable () -> Unit = composableLambda2

internal val lambda3: @Composable () -> Unit = composableLambda3

internal val lambda4: @Composable () -> Unit = {
    Text("Opis")
}

internal val lambda5: @Composable () -> Unit = {
    Text("Dodatkowe informacje")
}

/**
 * The RowScope receiver lets this lambda fill slots whose content runs inside a Row, such as a
 * Material 3 button's content; the plain lambdas fit slots without a receiver.
 */
internal val lambda6: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val lambda7: @Composable () -> Unit = {
    Text("Błąd")
}

internal val lambda8: @Composable RowScope.() -> Unit = {
    Text("Gotowe")
}
