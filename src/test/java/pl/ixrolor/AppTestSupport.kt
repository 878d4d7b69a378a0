package pl.ixrolor

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import pl.ixrolor.ui.auth.AuthViewModel
import pl.ixrolor.util.KeychainService
import stubs.backend.Backend

/**
 * One backend replacement per test sandbox: the app reads its address once, when APIService loads.
 */
object TestServer {
    const val ADMIN_EMAIL = "admin@example.com"
    const val ADMIN_PASSWORD = "Admin123!"

    val backend: Backend by lazy {
        Backend(ADMIN_EMAIL, ADMIN_PASSWORD).start().also {
            System.setProperty("pl.ixrolor.baseUrl", it.baseUrl)
        }
    }
}

/**
 * Runs before the activity starts: the server is up and the app's singletons hold no session
 * from an earlier test. [beforeLaunch] may store a session for the app to find.
 */
class AppStateRule(private val beforeLaunch: (Backend) -> Unit = {}) : ExternalResource() {
    val backend: Backend get() = TestServer.backend

    override fun before() {
        val backend = TestServer.backend
        KeychainService.shared.clearTokens()
        AuthViewModel.shared.apply {
            isAuthenticated = false
            isLoading = false
            currentUser = null
            mustChangePassword = false
            requiresActivation = false
            emailForActivation = null
            shouldRequestNotifications = false
            error = null
        }
        beforeLaunch(backend)
    }
}

/** Waits for a text while the main looper's clock moves on, so the app's delays and requests end. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
    waitFor("\"$text\" shown", timeoutMillis) {
        onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }
}

fun waitFor(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** Types into the text fields on screen, in their order, then presses the button. */
fun SemanticsNodeInteractionsProvider.fillAndPress(button: String, vararg values: String) {
    values.forEachIndexed { index, value ->
        if (value.isNotEmpty()) onAllNodes(hasSetTextAction())[index].performTextInput(value)
    }
    onNodeWithText(button).scrollIntoView().performClick()
}

/** Scrolls the node into view when it sits in a scrolling container; other nodes stay as they are. */
fun SemanticsNodeInteraction.scrollIntoView(): SemanticsNodeInteraction =
    try {
        performScrollTo()
    } catch (e: AssertionError) {
        this
    }

fun ComposeTestRule.logIn(email: String = TestServer.ADMIN_EMAIL, password: String = TestServer.ADMIN_PASSWORD) {
    waitForText("Zaloguj się")
    fillAndPress("Zaloguj się", email, password)
    waitForText("Wydarzenia")
}
