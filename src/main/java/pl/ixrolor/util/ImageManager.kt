package pl.ixrolor.util

import coil.imageLoader
import coil.request.ImageRequest
import java.net.URL
import pl.ixrolor.Up4EventApp

class ImageManager {
    companion object {
        val shared = ImageManager()
    }

    /** Starts loading the images into Coil's caches, so the views that show them later find them there. */
    fun prefetchImages(urls: List<URL>) {
        val context = Up4EventApp.appContext
        // Requests are only enqueued, never awaited; a failed one leaves nothing in the cache.
        urls.forEach { context.imageLoader.enqueue(ImageRequest.Builder(context).data(it.toString()).build()) }
    }
}
