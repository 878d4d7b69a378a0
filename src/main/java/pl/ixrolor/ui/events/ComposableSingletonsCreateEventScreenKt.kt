/*
 * Gathers six composable lambdas for the create event screen in one object. Each field points at
 * an existing top-level lambda, so every caller reuses the same instance.
 */
package pl.ixrolor.ui.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Composable lambda singletons used by the create event screen.
object ComposableSingletonsCreateEventScreenKt {

    internal val lambda_1: @Composable () -> Unit = createEventScreenLambda1

    internal val lambda_2: @Composable () -> Unit = createEventScreenLambda2

    internal val lambda_3: @Composable () -> Unit = createEventScreenLambda3

    internal val lambda_4: @Composable () -> Unit = createEventScreenLambda4

    /**
     * The RowScope receiver lets this lambda fill Row-scoped slots, such as button content.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = createEventScreenLambda5

    internal val lambda_6: @Composable () -> Unit = createEventScreenLambda6
}
