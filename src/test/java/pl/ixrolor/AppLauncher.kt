/*
 * Launches the app signed out and records its first screen. AppStateRule runs first, making sure
 * the shared Backend is running and clearing any stored session, and only then does the compose
 * rule open MainActivity. Once the sign-in title shows, the decor view is drawn into a bitmap
 * saved as a PNG, and the semantics tree is searched for every text it holds.
 */
package pl.ixrolor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): starts the backend replacement, runs MainActivity under
 * Robolectric, writes target/start-screen.png and prints the sign-in data and the screen's texts.
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    /**
     * Order 0 makes this rule run before the activity rule, so the reset is done before
     * MainActivity starts.
     */
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForText("Logowanie")
        val view = rule.activity.window.decorView
        // The bitmap is sized to the decor view, which the qualifiers put on a 360x640 dp screen
        // at xhdpi.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Visits the tree one level at a time. Each step replaces the list with all children of
        // its nodes and stops once a level is empty. The unmerged tree keeps each text on its own
        // node.
        val texts = rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { root -> generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten() }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        println("Backend: ${app.backend.baseUrl}")
        println("Administrator: ${TestServer.ADMIN_EMAIL} / ${TestServer.ADMIN_PASSWORD}")
        println("Screenshot: ${file.absolutePath}")
        println("Screen texts:")
        texts.forEach { println("  $it") }
    }
}
