package pl.ixrolor.ui.company

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

// Tab item data class
data class TabItem(
    val title: String,
    val icon: ImageVector,
    val content: @Composable () -> Unit
)
