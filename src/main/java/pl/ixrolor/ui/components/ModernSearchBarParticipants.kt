package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Rounded search field for people; its clear button empties the query through onValueChange. */
@Composable
fun ModernSearchBarParticipants(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Szukaj",
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        leadingIcon = ComposableSingletonsModernSearchBarParticipantsKt.lambda_1,
        trailingIcon = {
            if (value.isNotEmpty()) {
                IconButton(onClick = { onValueChange("") }, content = ComposableSingletonsModernSearchBarParticipantsKt.lambda_2)
            }
        },
        singleLine = true,
        shape = RoundedCornerShape(24.dp),
    )
}
