/*
 * Robolectric tests of an event's participants screen, opened from the event's menu as its
 * manager: local filtering, removal behind a confirmation, adding users found by a paged search,
 * and the users an empty search offers. event() seeds an ongoing event with the given users
 * already taking part, and tests check event.participantIds on the backend's record after acting
 * on screen. count() returns how many nodes show a text, so waiting for a row to go is a check for
 * zero rather than a lookup that fails.
 */
package pl.ixrolor.participants

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ixrolor.AppStateRule
import pl.ixrolor.MainActivity
import pl.ixrolor.ongoingEvent
import pl.ixrolor.openEventMenu
import pl.ixrolor.waitFor
import pl.ixrolor.waitForText
import stubs.backend.EventRecord
import stubs.backend.UserRecord

@RunWith(RobolectricTestRunner::class)
class ParticipantsTest {
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val backend get() = app.backend

    /**
     * The email carries a fresh id so addUser's duplicate check passes; rows then read as first
     * name and last name, such as "Anna Nowak".
     */
    private fun user(name: String, lastName: String): UserRecord =
        backend.addUser("u${backend.newId()}@example.com", "Haslo123!", name, lastName, "user")

    /** An event of a new manager's company, with [participants] already taking part. */
    private fun event(vararg participants: UserRecord): EventRecord =
        backend.ongoingEvent("Zjazd ${backend.newId()}", participants.map { it.id })

    /** Logs in as the event's manager and opens its participants from the details menu. */
    private fun openParticipants(event: EventRecord) = rule.openEventMenu(backend, event, "Uczestnicy")

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * The search field is found by its placeholder text.
     */
    private fun search(text: String) =
        rule.onNode(hasSetTextAction() and hasText("Szukaj użytkowników")).performTextInput(text)

    @Test
    fun listIsFilteredLocallyAndRemovalNeedsConfirmation() {
        val anna = user("Anna", "Nowak")
        val piotr = user("Piotr", "Zieliński")
        val event = event(anna, piotr)
        openParticipants(event)
        rule.waitForText("Anna Nowak")
        // onNode needs exactly one editable node here; lower-case "zieli" is expected to match
        // "Zieliński" and hide Anna.
        rule.onNode(hasSetTextAction()).performTextInput("zieli")
        waitFor("filtered") { count("Anna Nowak") == 0 }
        // With only Piotr left, a single delete icon remains, so the lookup is unambiguous; this
        // first attempt is cancelled before a second one is confirmed.
        rule.onNodeWithContentDescription("Usuń").performClick()
        rule.onNodeWithText("Anuluj").performClick()
        rule.onNodeWithContentDescription("Usuń").performClick()
        rule.waitForText("Usuń uczesnitka")
        // The confirm button carries Usuń as text, while the row's icon carries it only as a
        // description.
        rule.onNodeWithText("Usuń").performClick()
        waitFor("Piotr removed") { count("Piotr Zieliński") == 0 }
        // Anna stays: filtering only hid her row and never removed her.
        assertEquals(setOf(anna.id), event.participantIds)
    }

    @Test
    fun searchedUsersAreAssignedAndTheListRefreshes() {
        val ewa = user("Ewa", "Kaczmarczyk")
        user("Jan", "Kaczmarczyk")
        val event = event()
        openParticipants(event)
        rule.waitForText("Dodaj uczestników")
        rule.onNodeWithText("Dodaj uczestników").performClick()
        search("kaczmarczyk")
        rule.waitForText("Ewa Kaczmarczyk")
        rule.onNodeWithText("Ewa Kaczmarczyk").performClick()
        rule.waitForText("Wybrani uczestnicy")
        rule.onNodeWithText("Dodaj").performClick()
        // Two users share the surname but only Ewa is picked, so Jan must vanish once the search
        // closes and Ewa must appear once in the refreshed list.
        waitFor("search closed and list refreshed") { count("Jan Kaczmarczyk") == 0 && count("Ewa Kaczmarczyk") == 1 }
        assertEquals(setOf(ewa.id), event.participantIds)
    }

    @Test
    fun searchResultsArePagedUntilAnEmptyPage() {
        (1..25).forEach { user("Osoba %02d".format(it), "Stronicowska") }
        openParticipants(event())
        rule.waitForText("Dodaj uczestników")
        rule.onNodeWithText("Dodaj uczestników").performClick()
        search("stronicowska")
        rule.waitForText("Osoba 01 Stronicowska")
        // Index 20 is the 21st user, so reaching it makes the list fetch further results until
        // "Osoba 21" shows; index 24 is the last of the 25.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(20)
        rule.waitForText("Osoba 21 Stronicowska")
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(24)
        rule.waitForText("Osoba 25 Stronicowska")
    }

    @Test
    fun emptySearchListsUsersNotYetAssigned() {
        val assigned = user("Beata", "Abacka")
        user("Adam", "Abacki")
        openParticipants(event(assigned))
        rule.waitForText("Beata Abacka")
        rule.onNodeWithContentDescription("Dodaj uczestnika").performClick()
        rule.waitForText("Adam Abacki")
        // Beata appears once, as a participant row: the empty search lists Adam but not her.
        assertEquals(1, count("Beata Abacka"))
    }
}
