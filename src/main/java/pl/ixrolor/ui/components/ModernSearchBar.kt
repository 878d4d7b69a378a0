/*
 * Wraps OutlinedTextField as a rounded, full-width, single-line search field. The caller owns the
 * text: every edit, including the clear icon's reset to "", goes out through onValueChange and
 * comes back as value.
 */
package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A rounded one-line search field with a search icon; the clear icon shows once there is text. */
@Composable
fun ModernSearchBar(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String
) {
    // fillMaxWidth is appended to the caller's modifier, so a caller cannot make the field
    // narrower than its parent through this parameter.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        leadingIcon = ComposableSingletonsModernSearchBarKt.searchIcon,
        trailingIcon = if (value.isNotEmpty()) {
            { IconButton(onClick = { onValueChange("") }, content = ComposableSingletonsModernSearchBarKt.clearIcon) }
        } else {
            // Passing null rather than an empty lambda removes the trailing slot entirely while
            // there is no text.
            null
        },
        singleLine = true,
        shape = RoundedCornerShape(24.dp)
    )
}
