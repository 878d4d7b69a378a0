/*
 * Renders a labelled single-line text input: a small caption above an outlined field that fills
 * the width. The field keeps no text state of its own. The caller supplies value and gets each
 * edit through onValueChange, so the shown text changes only when the caller passes the new value
 * back in.
 */
package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CustomTextField(
    title: String,
    placeholder: String,
    value: String,
    onValueChange: (String) -> Unit,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    isDisabled: Boolean = false,
    imeAction: ImeAction = ImeAction.Next,
) {
    // The caption and the field sit 4dp apart and are aligned to the start edge.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            style = MaterialTheme.typography.bodyMedium,
        )

        // The field is at least 56dp tall and is enabled only when isDisabled is false. singleLine
        // keeps it to one line, so the keyboard action comes from imeAction, which defaults to
        // Next.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp),
            enabled = !isDisabled,
            placeholder = { Text(text = placeholder) },
            visualTransformation =
                if (isPassword) {
                    // Only the displayed characters are masked. The string passed to onValueChange
                    // stays unmasked.
                    PasswordVisualTransformation()
                } else {
                    // Text is shown exactly as typed.
                    VisualTransformation.None
                },
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = imeAction,
                ),
            shape = RoundedCornerShape(10.dp),
            singleLine = true,
        )
    }
}
