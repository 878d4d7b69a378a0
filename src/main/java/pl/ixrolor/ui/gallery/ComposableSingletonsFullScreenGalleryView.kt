/*
 * Holds twelve composable lambdas as fields of one object, so each field keeps returning the same
 * instance when passed to composables. Every field just points at a FullScreenGalleryViewLambda
 * value.
 */
package pl.ixrolor.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("FunctionName")
public object ComposableSingletonsFullScreenGalleryViewKt {
    /**
     * A field's number does not match the suffix of the value it holds (lambda_2 holds Lambda5,
     * lambda_10 holds Lambda2), so match them by name, not by number.
     */
    internal val lambda_1: @Composable () -> Unit = FullScreenGalleryViewLambda1
    internal val lambda_2: @Composable () -> Unit = FullScreenGalleryViewLambda5
    internal val lambda_3: @Composable () -> Unit = FullScreenGalleryViewLambda6
    internal val lambda_4: @Composable () -> Unit = FullScreenGalleryViewLambda7
    /**
     * RowScope receivers (lambda_5, lambda_6, lambda_9, lambda_10) can only be invoked where a
     * Row-scoped slot is expected, such as a button's content.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = FullScreenGalleryViewLambda8
    internal val lambda_6: @Composable RowScope.() -> Unit = FullScreenGalleryViewLambda9
    internal val lambda_7: @Composable () -> Unit = FullScreenGalleryViewLambda10
    internal val lambda_8: @Composable () -> Unit = FullScreenGalleryViewLambda11
    internal val lambda_9: @Composable RowScope.() -> Unit = FullScreenGalleryViewLambda12
    internal val lambda_10: @Composable RowScope.() -> Unit = FullScreenGalleryViewLambda2
    internal val lambda_11: @Composable () -> Unit = FullScreenGalleryViewLambda3
    internal val lambda_12: @Composable () -> Unit = FullScreenGalleryViewLambda4
}
