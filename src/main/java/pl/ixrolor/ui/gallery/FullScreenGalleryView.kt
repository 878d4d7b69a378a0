package pl.ixrolor.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import pl.ixrolor.data.model.Photo
import pl.ixrolor.data.network.APIService
import pl.ixrolor.ui.components.RequireAnyRole
import pl.ixrolor.ui.components.UserRole

/**
 * The photos one at a time over the whole screen, starting at [photo]; swiping pages through them.
 * Administrators and managers may set the shown photo as the event's banner or delete it.
 */
@Composable
fun FullScreenGalleryView(
    photos: List<Photo>,
    photo: Photo,
    onClose: () -> Unit,
    onSetBanner: (String) -> Unit,
    onDelete: (String) -> Unit
) {
    val pagerState = rememberPagerState(initialPage = photos.indexOfFirst { it.id == photo.id }.coerceAtLeast(0)) { photos.size }
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmBanner by remember { mutableStateOf(false) }
    val current = photos.getOrNull(pagerState.currentPage) ?: photo

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(
                model = APIService.API_STATIC_URL + photos[page].urls.original,
                contentDescription = "Zdjęcie",
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) {
                Icon(Icons.Default.Close, contentDescription = "Zamknij", tint = Color.White)
            }
            Text("${pagerState.currentPage + 1} / ${photos.size}", color = Color.White, modifier = Modifier.weight(1f))
            RequireAnyRole(UserRole.ADMINISTRATOR, UserRole.MANAGER) {
                IconButton(onClick = { confirmBanner = true }) {
                    Icon(Icons.Default.Image, contentDescription = "Ustaw jako banner", tint = Color.White)
                }
                IconButton(onClick = { confirmDelete = true }) {
                    Icon(Icons.Default.Delete, contentDescription = "Usuń zdjęcie", tint = Color.White)
                }
            }
        }
    }

    if (confirmBanner) {
        AlertDialog(
            onDismissRequest = { confirmBanner = false },
            title = { Text("Ustawić jako banner?") },
            text = { Text("Zdjęcie zostanie banerem wydarzenia.") },
            confirmButton = {
                TextButton(onClick = {
                    confirmBanner = false
                    onSetBanner(current.id)
                    onClose()
                }) { Text("Ustaw") }
            },
            dismissButton = { TextButton(onClick = { confirmBanner = false }) { Text("Anuluj") } }
        )
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Usunąć zdjęcie?") },
            text = { Text("Tej operacji nie można cofnąć.") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    onDelete(current.id)
                    onClose()
                }) { Text("Usuń") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Anuluj") } }
        )
    }
}
