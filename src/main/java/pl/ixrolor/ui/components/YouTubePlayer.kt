/*
 * Builds the embed address from the ID that YouTubeUtils extracts from the given link, and shows
 * it in a WebView with JavaScript enabled. The view is created once and reloaded only when the
 * address changes.
 */
package pl.ixrolor.ui.components

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import pl.ixrolor.util.YouTubeUtils

/** Plays a YouTube video in a WebView on the video's embed address. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun YouTubePlayer(youtubeUrl: String, modifier: Modifier = Modifier) {
    // When extractVideoId returns null, orEmpty keeps the interpolation from inserting the text
    // "null".
    val embedUrl = "https://www.youtube.com/embed/${YouTubeUtils.extractVideoId(youtubeUrl).orEmpty()}"
    // factory runs once per view, while update runs on each recomposition. The URL comparison in
    // update stops the player from reloading and restarting on every recomposition.
    AndroidView(
        factory = { context -> WebView(context).apply { settings.javaScriptEnabled = true } },
        update = { if (it.url != embedUrl) it.loadUrl(embedUrl) },
        modifier = modifier
    )
}
