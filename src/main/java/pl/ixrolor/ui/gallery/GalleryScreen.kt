/*
 * Renders the photo gallery for one event and routes user actions back into GalleryViewModel. The
 * Scaffold body switches on the model's state: a spinner, an error view with retry, an empty
 * message, or a thumbnail grid. An upload progress card sits on top while a batch is uploading.
 * Tapping a thumbnail stores the photo and its window bounds in local state, which opens
 * FullScreenGalleryView over the whole screen. Banner changes and deletes from that viewer go back
 * to the model. Picked images go to uploadPhotos.
 */
package pl.ixrolor.ui.gallery

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.viewmodel.initializer
import androidx.navigation.NavController
import java.util.Locale
import pl.ixrolor.data.model.Photo
import pl.ixrolor.ui.components.RequireAnyRole
import pl.ixrolor.ui.components.UserRole

/**
 * The default model comes from viewModel() with a factory that captures eventId, so it survives
 * recomposition; the factory runs only when no instance exists yet for the current
 * ViewModelStoreOwner.
 */
@Composable
fun GalleryScreen(navController: NavController, eventId: String, onBannerUpdated: () -> Unit, model: GalleryViewModel = viewModel(factory = viewModelFactory { initializer { GalleryViewModel(eventId) } })) {
    // The flag and the selection are cleared together in onClose, and the overlay needs both to be
    // set before it is shown.
    var showFullScreen by remember { mutableStateOf(false) }
    var selectedSharedElement by remember { mutableStateOf<SharedElementInfo?>(null) }
    val context = LocalContext.current

    // The Unit key makes the fetch run once when the screen enters composition, not on every
    // recomposition; later reloads come only from the retry button.
    LaunchedEffect(Unit) {
        model.fetchPhotos()
    }

    // GetMultipleContents hands back an empty list when the picker is cancelled, which is why the
    // upload is guarded by isNotEmpty.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        if (uris.isNotEmpty()) {
            model.uploadPhotos(uris, context)
        }
    }

    Scaffold(topBar = {
        TopAppBar(title = { Text("Galeria zdjęć") }, navigationIcon = {
            IconButton(onClick = {
                navController.popBackStack()
                onBannerUpdated()
            }) {
                Icon(Icons.Filled.ArrowBack, contentDescription = "Powrót")
            }
        }, actions = {
            RequireAnyRole(UserRole.ADMINISTRATOR, UserRole.MANAGER) {
                // The button is disabled while isUploading is true, so a second batch cannot be
                // picked until the current one finishes.
                IconButton(
                    onClick = { imagePicker.launch("image/*") },
                    enabled = !model.isUploading
                ) {
                    Icon(Icons.Filled.Edit, contentDescription = "Dodaj zdjęcia")
                }
            }
        })
    }, content = { padding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(padding)) {
            // The when covers all four states, so each state shows exactly one of the views below.
            when (model.state) {
                GalleryViewModel.State.LOADING -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                GalleryViewModel.State.ERROR -> {
                    // A null errorMessage in the ERROR state falls back to a fixed English text.
                    ErrorView(
                        error = model.errorMessage ?: "Unknown error",
                        onRetry = { model.fetchPhotos() })
                }

                GalleryViewModel.State.EMPTY -> {
                    EmptyGalleryView()
                }

                GalleryViewModel.State.LOADED -> {
                    // The rect passed on tap may be null if the tile was never positioned;
                    // SharedElementInfo receives it as-is.
                    PhotoGrid(
                        photos = model.photos,
                        onPhotoClick = { photo, rect ->
                            selectedSharedElement = SharedElementInfo(photo.id, rect, photo)
                            showFullScreen = true
                        })
                }
            }

            // Overlay dla upload progress
            if (model.isUploading) {
                // It is declared after the state content inside the same Box, so it draws above
                // the grid, aligned to the bottom.
                UploadProgressView(
                    progress = model.uploadProgress,
                    uploadedBytes = model.uploadedBytes,
                    totalBytes = model.totalBytes,
                    uploadSpeed = model.uploadSpeed,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                )
            }
        }
    })

    // This check sits outside the Scaffold, so the viewer covers the top bar as well as the
    // content.
    if (showFullScreen && selectedSharedElement != null) {
        // selectedSharedElement is a delegated local var, so Kotlin cannot smart-cast it after the
        // null check, hence the !!.
        val photo = selectedSharedElement!!.photo
        FullScreenGalleryView(
            photos = model.photos,
            photo = photo,
            onClose = {
                showFullScreen = false
                selectedSharedElement = null
            },
            onSetBanner = { photoId ->
                model.setAsBanner(photoId)
                onBannerUpdated() // Powiadom nadrzędny ekran o zmianie baneru
            },
            onDelete = { photoId -> model.deletePhoto(photoId) })
    }
}

@Composable
fun PhotoGrid(
    photos: List<Photo>, onPhotoClick: (Photo, Rect?) -> Unit
) {
    // The column count adapts to width, for example 360dp wide minus 4dp of padding gives (356 +
    // 2) / (110 + 2) = 3 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 110.dp),
        contentPadding = PaddingValues(2.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Keying by id keeps each tile's remembered bounds with its photo when the list changes;
        // lazy grids reject duplicate keys, so ids must be unique.
        items(photos, key = { it.id }) { photo ->
            var bounds by remember { mutableStateOf<Rect?>(null) }

            // The bounds are refreshed on every layout pass in window coordinates, so a tap always
            // reports the tile's latest on-screen position.
            Box(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    bounds = coordinates.boundsInWindow()
                }) {
                PhotoThumbnailView(
                    photo = photo,
                    modifier = Modifier.clickable { onPhotoClick(photo, bounds) }
                )
            }
        }
    }
}

/**
 * onRetry is wired to fetchPhotos, which moves the state away from ERROR when the fetch runs.
 */
@Composable
fun ErrorView(error: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text("Błąd poczas ładowania zdjęć", style = MaterialTheme.typography.headlineSmall)
        Spacer(modifier = Modifier.height(8.dp))
        Text(error, style = MaterialTheme.typography.bodyMedium)
        Spacer(modifier = Modifier.height(16.dp))
        Button(onClick = onRetry) {
            Text("Ponów próbę")
        }
    }
}

@Composable
fun EmptyGalleryView() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text("Galeria jest pusta", style = MaterialTheme.typography.headlineSmall)
        Spacer(modifier = Modifier.height(8.dp))
        Text("Nie przesłano żadnych zdjęć", style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * progress is treated as a fraction from 0 to 1: it feeds LinearProgressIndicator directly and is
 * multiplied by 100 for the percentage; the byte and speed defaults show zeros.
 */
@Composable
fun UploadProgressView(
    progress: Double,
    uploadedBytes: Long = 0,
    totalBytes: Long = 0,
    uploadSpeed: Double = 0.0,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f),
        tonalElevation = 8.dp,
        shadowElevation = 8.dp
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Przesyłanie zdjęć...",
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            LinearProgressIndicator(
                progress = { progress.toFloat() },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Bytes are divided by 1048576 and Locale.US forces a dot separator; 5242880 of
            // 10485760 bytes at progress 0.375 prints "5.00 MB / 10.00 MB (38%)", since %.0f
            // rounds half up.
            Text(
                text = String.format(
                    Locale.US,
                    "%.2f MB / %.2f MB (%.0f%%)",
                    uploadedBytes / (1024.0 * 1024),
                    totalBytes / (1024.0 * 1024),
                    progress * 100
                ),
                style = MaterialTheme.typography.bodySmall
            )
            // No unit conversion happens here; uploadSpeed is printed exactly as the model
            // supplies it under the KB/s label.
            Text(
                text = String.format(Locale.US, "Prędkość: %.2f KB/s", uploadSpeed),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
