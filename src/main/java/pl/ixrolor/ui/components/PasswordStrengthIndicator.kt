/*
 * Scores a password from 0.0 to 1.0 and shows it as a labelled, coloured bar. One value from
 * calculatePasswordStrength picks the colour and the label through matching thresholds, and it
 * also sets how much of the bar is filled.
 */
package pl.ixrolor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PasswordStrengthIndicator(password: String) {
    val strength = calculatePasswordStrength(password)
    // The thresholds 0.4 and 0.8 must match those in the label's when below, or the colour and the
    // text will disagree.
    val strengthColor = when {
        strength < 0.4 -> Color.Red
        strength < 0.8 -> Color(0xFFFFB74D)
        else -> Color(0xFF4CAF50)
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Siła hasła",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = when {
                    strength < 0.4 -> "Słabe"
                    strength < 0.8 -> "Średnie"
                    else -> "Silne"
                },
                style = MaterialTheme.typography.bodySmall,
                color = strengthColor,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // A full-width grey track; the inner box draws the filled part over it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(strength.toFloat())
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(strengthColor)
            )
        }
    }
}

/**
 * Adds 0.2 for each of five independent checks, so the result never exceeds 1.0; repeated
 * characters of one kind count only once.
 */
private fun calculatePasswordStrength(password: String): Double {
    var strength = 0.0
    if (password.length >= 8) strength += 0.2
    if (password.any { it.isDigit() }) strength += 0.2
    if (password.any { it.isUpperCase() }) strength += 0.2
    if (password.any { it.isLowerCase() }) strength += 0.2
    // Only these listed symbols count; other punctuation and spaces add nothing.
    if (password.any { it in "@$!%*?.&#_" }) strength += 0.2
    return strength
}
