/*
 * Robolectric tests of the notification screens, run on MainActivity against the in-memory backend
 * held by AppStateRule. Helpers put data straight into the backend: event() makes an ongoing event
 * with two fresh participants, and send() appends one record per participant under a shared send
 * id, as from the event's manager. Each test then drives the UI, either by logging in or through
 * the event's menu, and checks the texts shown and, where it matters, the backend's records.
 * Blocks that hold the backend's lock also stall its HTTP handlers, which run under that same
 * lock, and one test uses this to keep a page request waiting.
 */
package pl.ixrolor.notifications

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.ixrolor.AppStateRule
import pl.ixrolor.MainActivity
import pl.ixrolor.logIn
import pl.ixrolor.managerOf
import pl.ixrolor.ongoingEvent
import pl.ixrolor.openEventMenu
import pl.ixrolor.waitFor
import pl.ixrolor.waitForText
import stubs.backend.EventRecord
import stubs.backend.NotificationRecord
import stubs.backend.UserRecord

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * Order 0 makes this the outer rule, so its setup runs before the activity rule below launches
     * MainActivity.
     */
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the rule's backend at that moment, inside a running test.
     */
    private val backend get() = app.backend

    /**
     * The email carries a fresh id because addUser's require rejects an email already present in
     * any letter case; the shared password lets tests log in as any seeded user.
     */
    private fun user(role: String, name: String) =
        backend.addUser("nt${backend.newId()}@example.com", "Haslo123!", name, "Testowy", role)

    /** An ongoing event of a new manager's company, with two participants. */
    private fun event(name: String): EventRecord = backend.ongoingEvent(name, listOf(user("user", "Ola").id, user("user", "Jan").id))

    private fun manager(event: EventRecord): UserRecord = backend.managerOf(event)

    /** One send to all of the event's participants, as the event's manager. */
    private fun send(event: EventRecord, title: String, read: Int = 0) = synchronized(backend) {
        // One send id is shared by every record of this send, and each record also draws its own
        // id from the same counter, so two participants use three ids per call.
        val id = backend.newId()
        // i < read marks the first read recipients, in participantIds order, as read: with two
        // participants and read = 1 the first record is read and the second is not, which the
        // screens show as "Odbiorcy: 2 · Przeczytane: 1".
        event.participantIds.forEachIndexed { i, recipient ->
            backend.notifications += NotificationRecord(backend.newId(), id, event.id, manager(event).id, recipient, title,
                "Treść $title", "Wejście od podwórza", Instant.now().toString(), read = i < read)
        }
    }

    private fun openSendForm(event: EventRecord) {
        rule.openEventMenu(backend, event, "Wyślij powiadomienie")
        // Waits for the form's heading, so the fields are looked up only once the form is shown.
        rule.waitForText("Nowa wiadomość")
    }

    /**
     * An editable node matched by its label text, so several fields can be told apart.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun managerSendsNotificationToEventParticipants() {
        val event = event("Zlot żeglarzy")
        openSendForm(event)
        field("Tytuł").performTextInput("Zmiana godziny")
        field("Opis").performTextInput("Start o 10:00")
        rule.onNodeWithText("Wyślij").performClick()
        // The event has two participants, so the summary must report two sent and none failed.
        rule.waitForText("Wysłano: 2, nie udało się: 0")
        val sent = backend.notifications.filter { it.eventId == event.id }
        // Compared as sets, so the order of records does not matter.
        assertEquals(event.participantIds, sent.map { it.recipientId }.toSet())
        assertEquals("Zmiana godziny", sent.first().title)
        rule.onNodeWithText("Gotowe").performClick()
        // After Gotowe the event's own screen is expected, recognised by its heading with the
        // event name.
        rule.waitForText("Otwarcie ${event.name}")
    }

    @Test
    fun overlongTitleIsRefused() {
        openSendForm(event("Bieg nocny"))
        // 51 characters is one past a 50-character limit: the counter must read 51/50 and the send
        // button stay disabled even with a description filled in.
        field("Tytuł").performTextInput("x".repeat(51))
        field("Opis").performTextInput("Treść")
        rule.waitForText("51/50")
        rule.onNodeWithText("Wyślij").assertIsNotEnabled()
    }

    @Test
    fun managementListShowsSendsWithCountsAndOpensDetails() {
        val event = event("Dzień sportu")
        send(event, "Zbiórka przy bramie", read = 1)
        rule.logIn(manager(event).email, "Haslo123!")
        // Takes the first node with this description, because a single-node lookup fails when more
        // than one matches.
        rule.onAllNodesWithContentDescription("Powiadomienia")[0].performClick()
        rule.waitForText("Zbiórka przy bramie")
        rule.onNodeWithText("Odbiorcy: 2 · Przeczytane: 1").assertExists()
        rule.onNodeWithText("Zbiórka przy bramie").performClick()
        rule.waitForText("Nadawca")
        // The details screen must show this text, which send() stores in each record beside the
        // title and body.
        rule.onNodeWithText("Wejście od podwórza").assertExists()
        rule.onNodeWithText("Odbiorcy: 2 · Przeczytane: 1").assertExists()
    }

    /** 25 sends titled "[title] 01".."[title] 25", and their manager's management list showing page 1. */
    private fun managementListOf25(eventName: String, title: String): SemanticsNodeInteraction {
        val event = event(eventName)
        // %02d turns 1 into 01, so titles run from "title 01" to "title 25".
        for (i in 1..25) send(event, "$title %02d".format(i))
        rule.logIn(manager(event).email, "Haslo123!")
        rule.onAllNodesWithContentDescription("Powiadomienia")[0].performClick()
        // The newest send is expected on page one, so seeing it means the first page has loaded.
        rule.waitForText("$title 25")
        // The list itself, found as the node that accepts scrolling to an index.
        return rule.onNode(hasScrollToIndexAction())
    }

    @Test
    fun managementListLoadsTheNextPageAtTheEnd() {
        val list = managementListOf25("Maraton filmowy", "Komunikat")
        list.performScrollToIndex(19) // the 20th row is the last of page 1
        // performScrollToNode throws while "Komunikat 01" is not yet in the list; runCatching
        // turns that into false, so waitFor keeps retrying until page two arrives.
        waitFor("page 2") { runCatching { list.performScrollToNode(hasText("Komunikat 01")) }.isSuccess }
        rule.onNodeWithText("Komunikat 01").assertExists()
    }

    @Test
    fun pullToRefreshDuringTheNextPageShowsPageOne() {
        val list = managementListOf25("Festiwal gier", "Wiadomość")
        synchronized(backend) { // page 2 waits for the server while the list is pulled down
            list.performScrollToIndex(19)
            // Idling 200 ms of Robolectric time lets the page-two request go out and block on the
            // held lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            list.performScrollToIndex(0)
            // Back at the top, the swipe down starts a refresh while page two is still pending.
            list.performTouchInput { swipeDown() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // Once the lock is released both replies arrive, and the list must end up showing page
        // one's newest row.
        rule.waitForText("Wiadomość 25")
    }

    @Test
    fun participantSeesHistoryAndOpensEventFromDetails() {
        val event = event("Festyn miejski")
        send(event, "Zmiana miejsca")
        val participant = backend.users.first { it.id == event.participantIds.first() }
        rule.logIn(participant.email, "Haslo123!")
        rule.onNodeWithContentDescription("Powiadomienia").performClick()
        rule.waitForText("Zmiana miejsca")
        rule.onNodeWithText("Zmiana miejsca").performClick()
        rule.waitForText("Nadawca")
        rule.onNodeWithText(manager(event).let { "${it.name} ${it.lastName}" }).assertExists()
        // Opening the details must mark the participant's record read; single fails unless exactly
        // one record is addressed to them.
        assertTrue(backend.notifications.single { it.recipientId == participant.id }.read)
        // From the details the event itself opens, checked by its heading.
        rule.onNodeWithContentDescription("Zobacz wydarzenie").performClick()
        rule.waitForText("Otwarcie Festyn miejski")
    }
}
