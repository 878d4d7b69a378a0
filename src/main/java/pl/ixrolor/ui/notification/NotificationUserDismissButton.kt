/*
 * Renders a close-icon text button that clears the shared view model's error message, so any UI
 * reading that state stops showing the error.
 */
package pl.ixrolor.ui.notification

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pl.ixrolor.R

class NotificationUserDismissButton(
    private val viewModel: NotificationUserViewModel
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { viewModel.errorMessage = null },
            content = {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.dismiss)
                )
            }
        )
    }
}
