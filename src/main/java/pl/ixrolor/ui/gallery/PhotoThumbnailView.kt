/*
 * Shows a square photo thumbnail with rounded corners, loaded asynchronously by Coil. A small
 * progress spinner sits over it until the load ends. The image URL is the static base joined to
 * the photo's thumbnail path. Coil's success and error callbacks clear a remembered loading flag,
 * and that change recomposes the box without the spinner.
 */
package pl.ixrolor.ui.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import pl.ixrolor.R
import pl.ixrolor.data.model.Photo
import pl.ixrolor.data.network.APIService

@Composable
fun PhotoThumbnailView(
    photo: Photo,
    modifier: Modifier = Modifier
) {
    // Plain string joining adds no separator, so the base and the thumbnail path must fit together
    // as given.
    val finalUrl = "${APIService.API_STATIC_URL}${photo.urls.thumbnail}"

    // Starts true on first composition, and only the image callbacks below set it false.
    var isLoading by remember { mutableStateOf(true) }
    val context = LocalContext.current

    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(finalUrl)
                .crossfade(true)
                .build(),
            contentDescription = "Miniatura zdjęcia",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop,
            error = painterResource(id = R.drawable.ic_error),
            onSuccess = { isLoading = false },
            onError = { isLoading = false }
        )

        // Drawn after the image in the same Box, so the spinner is layered on top of it, centred
        // in a full-size inner box.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    strokeWidth = 2.dp
                )
            }
        }
    }
}
