package pl.ixrolor

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import pl.ixrolor.ui.auth.AuthViewModel
import pl.ixrolor.util.KeychainService
import stubs.backend.AgendaDayRecord
import stubs.backend.AgendaItemRecord
import stubs.backend.Backend
import stubs.backend.CompanyRecord
import stubs.backend.EventRecord
import stubs.backend.UserRecord

/**
 * One backend replacement per test sandbox: the app reads its address once, when APIService loads.
 */
object TestServer {
    const val ADMIN_EMAIL = "admin@example.com"
    const val ADMIN_PASSWORD = "Admin123!"

    /**
     * Lazy, so the server starts once per sandbox. The property is set before APIService first
     * loads, because it reads the address only then.
     */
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
        // Touching the backend here starts it before the activity can load APIService.
        val backend = TestServer.backend
        // The singletons outlive each activity, so a session left by an earlier test is wiped.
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
        // Runs last, so a session stored here survives the clearing above.
        beforeLaunch(backend)
    }
}

/** Waits for a text while the main looper's clock moves on, so the app's delays and requests end. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
    waitFor("\"$text\" shown", timeoutMillis) {
        onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }
}

/**
 * The condition is checked first, so one already met returns at once. Each round moves the looper
 * clock 50 ms, letting delays fire, and sleeps so the server threads can answer.
 */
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
    // The index counts every text field on screen. An empty value still takes its index but leaves
    // that field untouched.
    values.forEachIndexed { index, value ->
        if (value.isNotEmpty()) onAllNodes(hasSetTextAction())[index].performTextInput(value)
    }
    onNodeWithText(button).scrollIntoView().performClick()
}

/** Scrolls the node into view when it sits in a scrolling container; other nodes stay as they are. */
fun SemanticsNodeInteraction.scrollIntoView(): SemanticsNodeInteraction =
    try {
        // performScrollTo fails with AssertionError when no scrollable parent exists.
        performScrollTo()
    } catch (e: AssertionError) {
        this
    }

fun ComposeTestRule.logIn(email: String = TestServer.ADMIN_EMAIL, password: String = TestServer.ADMIN_PASSWORD) {
    waitForText("Zaloguj się")
    fillAndPress("Zaloguj się", email, password)
    // "Wydarzenia" shown marks that the dashboard was reached.
    waitForText("Wydarzenia")
}

/**
 * An ongoing event (yesterday to tomorrow) of a new manager's own company, so that manager's list shows only
 * it. Its agenda has one item, "Otwarcie <name>", which tells when the details have loaded.
 */
fun Backend.ongoingEvent(name: String, participantIds: Collection<String> = emptyList()): EventRecord {
    // newId keeps the email unique. openEventMenu relies on the fixed password.
    val manager = addUser("ev${newId()}@example.com", "Haslo123!", "Marek", "Organizator", "manager")
    val company = CompanyRecord(newId(), "Firma ${manager.id}", "Opis", Instant.now().toString(), linkedSetOf(manager.id))
    val now = Instant.now()
    val agenda = listOf(AgendaDayRecord(newId(), LocalDate.now().toString(),
        listOf(AgendaItemRecord(newId(), "Otwarcie $name", "00:00", "23:59", ""))))
    return EventRecord(newId(), name, "Opis", "Kraków", now.minus(1, ChronoUnit.DAYS).toString(),
        now.plus(1, ChronoUnit.DAYS).toString(), company.id, agenda, now.toString(), participantIds = LinkedHashSet(participantIds))
        .also { synchronized(this) { companies += company; events += it } }
}

fun Backend.managerOf(event: EventRecord): UserRecord = synchronized(this) {
    // Takes the company's first manager; it throws when the company has none.
    users.first { it.id in companies.first { c -> c.id == event.companyId }.managerIds }
}

/** Logs in as the event's manager, opens its details and picks [item] from their menu. */
fun ComposeTestRule.openEventMenu(backend: Backend, event: EventRecord, item: String) {
    logIn(backend.managerOf(event).email, "Haslo123!")
    waitForText(event.name)
    onNodeWithText(event.name).performClick()
    waitForText("Otwarcie ${event.name}")
    onNodeWithContentDescription("Więcej opcji").performClick()
    waitForText(item)
    onNodeWithText(item).performClick()
}
