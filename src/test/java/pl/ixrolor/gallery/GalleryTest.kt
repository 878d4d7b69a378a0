/*
 * Tests adding, editing and deleting an event's video, plus browsing, uploading and deleting
 * gallery photos and choosing one as the banner. Each test makes an ongoing event on the shared
 * Backend, optionally with a video or photos, and reaches the screens through openEventMenu, which
 * signs in as the event's manager. Checks read both the screen and the event record the test
 * holds. Under Robolectric, the video preview is checked through the WebView's last loaded
 * address, and the image picker through the started activity and a supplied result.
 */
package pl.ixrolor.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.io.ByteArrayInputStream
import java.time.Instant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.ixrolor.AppStateRule
import pl.ixrolor.MainActivity
import pl.ixrolor.ongoingEvent
import pl.ixrolor.openEventMenu
import pl.ixrolor.scrollIntoView
import pl.ixrolor.waitFor
import pl.ixrolor.waitForText
import stubs.backend.EventRecord
import stubs.backend.PhotoRecord
import stubs.backend.VideoRecord

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val backend get() = app.backend
    /**
     * A YouTube watch address, which the preview must turn into the embed form.
     */
    private val url = "https://www.youtube.com/watch?v=dQw4w9WgXcQ"

    /** An ongoing event with [photos] photos and maybe a video. */
    private fun event(name: String, photos: Int = 0, video: VideoRecord? = null): EventRecord =
        backend.ongoingEvent(name).also { e ->
            synchronized(backend) {
                // Set under the Backend's lock because the event is already in the Backend's
                // lists.
                e.video = video
                // Each photo gets three bytes ending in its index, so no two photos are alike.
                repeat(photos) { e.photos += PhotoRecord(backend.newId(), byteArrayOf(1, 2, it.toByte()), Instant.now().toString()) }
            }
        }

    /**
     * Waits until a text field holding exactly this text exists, then returns a node that must
     * match once.
     */
    private fun field(text: String) = (hasSetTextAction() and hasText(text)).let { m ->
        waitFor("field $text") { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(m)
    }

    /** Waits for the details again after a save; the edit screen waits 300 ms on the compose clock first. */
    private fun backInDetails(event: EventRecord) = waitFor("details of ${event.name}") {
        // Moves the compose clock 50 ms per poll, so the 300 ms wait passes after about six polls.
        // waitFor also runs the main looper between polls.
        rule.mainClock.advanceTimeBy(50)
        rule.onAllNodesWithText("Otwarcie ${event.name}").fetchSemanticsNodes().isNotEmpty()
    }

    private fun thumbnails(count: Int) = waitFor("$count thumbnails") {
        // Requires an exact count, so leftover or duplicate thumbnails fail the wait.
        rule.onAllNodesWithContentDescription("Miniatura zdjęcia").fetchSemanticsNodes().size == count
    }

    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun addedVideoPlaysInPreviewAndShowsInDetails() {
        val event = event("Gala")
        rule.openEventMenu(backend, event, "Dodaj film")
        rule.waitForText("Dodaj wideo")
        field("Tytuł wideo").performTextInput("Film z gali")
        field("Opis").performTextInput("Najlepsze chwile")
        field("Adres URL filmu (YouTube)").performTextInput(url)
        // scrollIntoView is used because the button may sit in the form's scrolling area.
        rule.onNodeWithText("Testuj wideo").scrollIntoView().performClick()
        rule.waitForText("Zatrzymaj test")
        // single requires exactly one WebView on screen. Its last load must be the embed address
        // built from the watch address's video id.
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ", shadowOf(webViews(rule.activity.window.decorView).single()).lastLoadedUrl)
        rule.onNodeWithContentDescription("Zapisz").performClick()
        backInDetails(event)
        rule.waitForText("Film z gali")
        rule.onNodeWithText(url).assertExists()
        // The saved record keeps the address exactly as typed.
        assertEquals(url, event.video?.youtubeUrl)
    }

    @Test
    fun editedVideoKeepsItsIdAndShowsNewTitle() {
        val event = event("Koncert", video = VideoRecord("v1", "Stary tytuł", "Opis filmu", url))
        rule.openEventMenu(backend, event, "Edytuj film")
        field("Stary tytuł").performTextReplacement("Nowy tytuł")
        rule.onNodeWithContentDescription("Zapisz").performClick()
        backInDetails(event)
        rule.waitForText("Nowy tytuł")
        // The id v1 survives, so the edit updated the video rather than replacing it.
        assertEquals("v1" to "Nowy tytuł", event.video?.id to event.video?.title)
    }

    @Test
    fun secondTapWhileSavingIsIgnored() {
        val event = event("Wesele")
        rule.openEventMenu(backend, event, "Dodaj film")
        field("Tytuł wideo").performTextInput("Pierwszy taniec")
        field("Opis").performTextInput("Opis")
        field("Adres URL filmu (YouTube)").performTextInput(url)
        // The held backend keeps the first save running while Zapisz is tapped again.
        synchronized(backend) {
            // Two taps back to back, both issued while the first save is still waiting for the
            // Backend.
            rule.onNodeWithContentDescription("Zapisz").performClick().performClick()
            rule.waitForIdle()
            // No Błąd text may appear after the double tap.
            assertEquals(0, rule.onAllNodesWithText("Błąd").fetchSemanticsNodes().size)
        }
        backInDetails(event)
        rule.waitForText("Pierwszy taniec")
    }

    @Test
    fun deletedVideoLeavesTheEvent() {
        val event = event("Bieg", video = VideoRecord("v2", "Start biegu", "Opis filmu", url))
        rule.openEventMenu(backend, event, "Edytuj film")
        // This call only waits for the form to load the existing title.
        field("Start biegu")
        rule.onNodeWithText("Usuń wideo").scrollIntoView().performClick()
        // Confirms the deletion dialog.
        rule.onNodeWithText("Usuń").performClick()
        backInDetails(event)
        waitFor("video gone") { event.video == null }
        waitFor("video gone from the details") { rule.onAllNodesWithText("Start biegu").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun notYouTubeAddressIsRefused() {
        rule.openEventMenu(backend, event("Piknik"), "Dodaj film")
        field("Tytuł wideo").performTextInput("Film")
        field("Opis").performTextInput("Opis")
        field("Adres URL filmu (YouTube)").performTextInput("https://vimeo.com/12345")
        // The address is refused as soon as it is typed, without pressing Zapisz.
        rule.waitForText("Zły format adresu")
        rule.onNodeWithContentDescription("Zapisz").assertIsNotEnabled()
    }

    @Test
    fun galleryShowsThePhotosOfTheEvent() {
        // Dodaj banner opens the event's photo gallery.
        rule.openEventMenu(backend, event("Wystawa", photos = 3), "Dodaj banner")
        rule.waitForText("Galeria zdjęć")
        thumbnails(3)
    }

    @Test
    fun pickedImageIsUploaded() {
        val event = event("Targi")
        rule.openEventMenu(backend, event, "Dodaj banner")
        rule.waitForText("Galeria jest pusta")
        // The picked file's contents: a fixed prefix plus 3000 generated bytes. The upload must
        // carry them unchanged, as the final assert checks.
        val image = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 13, 10, 0) + ByteArray(3000) { it.toByte() }
        val uri = Uri.parse("content://pl.ixrolor.test/image1.jpg")
        // The shadow content resolver serves these bytes for the uri, so the app can read the
        // picked file.
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(image) }
        rule.onNodeWithContentDescription("Dodaj zdjęcia").performClick()
        // Captures the picker the app started instead of showing one. It must ask for content with
        // ACTION_GET_CONTENT.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Hands back the uri as if the user had chosen it, which completes the picker flow.
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        thumbnails(1)
        assertArrayEquals(image, event.photos.single().bytes)
    }

    @Test
    fun photoOpensFullScreenAndPages() {
        rule.openEventMenu(backend, event("Festyn", photos = 2), "Dodaj banner")
        thumbnails(2)
        // Index 1 is the second thumbnail, so the viewer's counter reads 2 / 2.
        rule.onAllNodesWithContentDescription("Miniatura zdjęcia")[1].performClick()
        rule.waitForText("2 / 2")
        rule.onNodeWithContentDescription("Zamknij").performClick()
        waitFor("closed") { rule.onAllNodesWithText("2 / 2").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deletedPhotoLeavesTheGallery() {
        val event = event("Jarmark", photos = 1)
        rule.openEventMenu(backend, event, "Dodaj banner")
        thumbnails(1)
        rule.onNodeWithContentDescription("Miniatura zdjęcia").performClick()
        rule.onNodeWithContentDescription("Usuń zdjęcie").performClick()
        // Confirms the deletion.
        rule.onNodeWithText("Usuń").performClick()
        rule.waitForText("Galeria jest pusta")
        assertEquals(0, event.photos.size)
    }

    @Test
    fun photoSetAsBannerShowsInDetails() {
        val event = event("Regaty", photos = 1)
        rule.openEventMenu(backend, event, "Dodaj banner")
        thumbnails(1)
        rule.onNodeWithContentDescription("Miniatura zdjęcia").performClick()
        rule.onNodeWithContentDescription("Ustaw jako banner").performClick()
        // Ustaw confirms the choice.
        rule.onNodeWithText("Ustaw").performClick()
        // The event's banner id must point to its only photo.
        waitFor("banner set") { event.bannerPhotoId == event.photos.single().id }
        rule.onNodeWithContentDescription("Powrót").performClick()
        rule.waitForText("Otwarcie Regaty")
        waitFor("banner shown") { rule.onAllNodesWithContentDescription("Banner wydarzenia").fetchSemanticsNodes().isNotEmpty() }
    }
}
