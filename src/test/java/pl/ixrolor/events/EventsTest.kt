/*
 * Tests the event screens: the list with search, status filter and sort, the details with agenda
 * and organizers, editing, deleting, removing a banner and creating an event from a company. Each
 * test seeds a fresh manager and company into the shared Backend, adds events dated in days from
 * now, and logs in as that manager. openDetails waits for the agenda item named after the event,
 * which marks the details as loaded. Several tests end by reading the Backend's records.
 */
package pl.ixrolor.events

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ixrolor.AppStateRule
import pl.ixrolor.MainActivity
import pl.ixrolor.logIn
import pl.ixrolor.waitFor
import pl.ixrolor.waitForText
import stubs.backend.AgendaDayRecord
import stubs.backend.AgendaItemRecord
import stubs.backend.CompanyRecord
import stubs.backend.EventRecord
import stubs.backend.PhotoRecord

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val backend get() = app.backend
    /**
     * Writes UTC instants with milliseconds and a literal Z, the same shape as the fixed dates in
     * CompaniesTest.
     */
    private val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    private fun inDays(days: Long) = iso.format(Instant.now().plus(days, ChronoUnit.DAYS))

    /** A manager with a company of their own, so the list shows only this test's events. */
    private fun company(): CompanyRecord {
        // newId in the address keeps each manager's email unique on the shared Backend.
        val manager = backend.addUser("ev${backend.newId()}@example.com", "Haslo123!", "Marek", "Organizator", "manager")
        return CompanyRecord(backend.newId(), "Firma ${manager.id}", "Opis", Instant.now().toString(), linkedSetOf(manager.id))
            .also { synchronized(backend) { backend.companies += it } }
    }

    /**
     * start and end are day offsets from now. The defaults -1 and 1 give an event that is running
     * now.
     */
    private fun event(company: CompanyRecord, name: String, start: Long = -1, end: Long = 1): EventRecord {
        val today = LocalDate.now().toString()
        // A single agenda day for today, with one item from 00:00 to 23:59, so that item is
        // current at whatever time the test runs.
        val agenda = listOf(AgendaDayRecord(backend.newId(), today, listOf(
            AgendaItemRecord(backend.newId(), "Otwarcie $name", "00:00", "23:59", "Powitanie gości"))))
        return EventRecord(backend.newId(), name, "Opis $name", "Kraków", inDays(start), inDays(end), company.id, agenda, Instant.now().toString())
            .also { synchronized(backend) { backend.events += it } }
    }

    private fun logInAs(company: CompanyRecord) =
        rule.logIn(backend.users.first { it.id in company.managerIds }.email, "Haslo123!")

    private fun openDetails(event: EventRecord) {
        logInAs(backend.companies.first { it.id == event.companyId })
        rule.waitForText(event.name)
        rule.onNodeWithText(event.name).performClick()
        rule.waitForText("Otwarcie ${event.name}")
    }

    private fun menu(item: String) {
        rule.onNodeWithContentDescription("Więcej opcji").performClick()
        rule.waitForText(item)
        rule.onNodeWithText(item).performClick()
    }

    /** The text field holding [text], once the edit form has loaded it. */
    private fun field(text: String) = (hasSetTextAction() and hasText(text)).let { m ->
        waitFor("field $text") { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(m)
    }

    private fun gone(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

    @Test
    fun listShowsOwnEventsAndSearchNarrowsIt() {
        val company = company()
        event(company, "Koncert jazzowy")
        event(company, "Targi książki")
        logInAs(company)
        rule.waitForText("Koncert jazzowy")
        rule.onNodeWithText("Targi książki").assertExists()
        // The lowercase query targi must still match Targi książki.
        rule.onNode(hasSetTextAction()).performTextInput("targi")
        waitFor("search applied") { gone("Koncert jazzowy") }
        rule.onNodeWithText("Targi książki").assertExists()
    }

    @Test
    fun statusFilterAndSortComeFromTheServer() {
        val company = company()
        // Offsets -10 to -9 make a finished event, -1 to 1 an ongoing one, and 5 to 6 an upcoming
        // one, one for each status filter.
        event(company, "Bal minionego roku", -10, -9)
        event(company, "Aukcja trwająca", -1, 1)
        event(company, "Czytanie przyszłe", 5, 6)
        logInAs(company)
        rule.waitForText("Czytanie przyszłe")
        for ((status, shown) in listOf("Zakończone" to "Bal minionego roku", "Trwające" to "Aukcja trwająca", "Nadchodzące" to "Czytanie przyszłe")) {
            rule.onNodeWithContentDescription("Filtruj").performClick()
            rule.onNodeWithText(status).performClick()
            // Passes once each of the three events is either the expected one or absent.
            waitFor("only $shown") { listOf("Bal minionego roku", "Aukcja trwająca", "Czytanie przyszłe").all { it == shown || gone(it) } }
            rule.waitForText(shown)
        }
        rule.onNodeWithContentDescription("Usuń").performClick() // the filter chip clears the filter
        // The finished event returning shows the filter was cleared.
        rule.waitForText("Bal minionego roku")
        rule.onNodeWithContentDescription("Sortuj").performClick()
        rule.onNodeWithText("Nazwa (Z-A)").performClick()
        // Returns the node's top edge in root coordinates; a smaller value sits higher on screen.
        fun top(name: String) = rule.onNodeWithText(name).getUnclippedBoundsInRoot().top
        waitFor("sorted by name, descending") {
            // Z-A puts Czytanie above Bal above Aukcja, by first letters C, B, A. The first term
            // waits for the list to show Aukcja again after re-sorting.
            !gone("Aukcja trwająca") && top("Czytanie przyszłe") < top("Bal minionego roku") && top("Bal minionego roku") < top("Aukcja trwająca")
        }
    }

    @Test
    fun detailsShowAgendaWithActiveItemAndOrganizers() {
        val event = event(company(), "Festiwal światła")
        openDetails(event)
        // The all-day agenda item from event() is the active one here.
        rule.onNodeWithText("Trwa teraz").assertExists()
        rule.onNodeWithText("Kraków").assertExists()
        rule.onNodeWithText("Kontakt z organizatorami").performClick()
        rule.waitForText("Marek Organizator")
        rule.onNodeWithText("Manager firmy").assertExists()
    }

    @Test
    fun editedEventShowsNewNameAndKeepsItsTimesInTheDeviceZone() {
        val zone = TimeZone.getDefault()
        // GMT+02:00 makes the device zone differ from UTC, so times must be converted to show
        // correctly. The finally block restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        try {
            val event = event(company(), "Piknik rodzinny")
            val start = event.startDate
            // The start as the screen should show it, in dd.MM.yyyy HH:mm. For example, an instant
            // at 08:30 UTC becomes 10:30 in this zone.
            val local = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneOffset.ofHours(2)).format(Instant.parse(start))
            openDetails(event)
            rule.waitForText(local, substring = true)
            menu("Edytuj wydarzenie")
            field("Piknik rodzinny").performTextReplacement("Piknik sąsiedzki")
            // The part after the space is HH:mm, so the form must show the start time in the same
            // device zone.
            assertTrue(rule.onAllNodesWithText(local.substringAfter(' ')).fetchSemanticsNodes().isNotEmpty())
            rule.onNodeWithText("Zapisz").performClick()
            // Agenda titles keep the old name, so this marker shows the details reloaded after the
            // save.
            rule.waitForText("Otwarcie Piknik rodzinny")
            rule.waitForText("Piknik sąsiedzki")
            // The name changes while startDate keeps its exact original string, so saving did not
            // shift the time by the zone offset.
            assertEquals("Piknik sąsiedzki" to start, event.name to event.startDate)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun formWithoutLocationCannotBeSaved() {
        val event = event(company(), "Warsztaty ceramiki")
        openDetails(event)
        menu("Edytuj wydarzenie")
        field("Kraków").performTextReplacement("")
        rule.onNodeWithText("Zapisz").assertIsNotEnabled()
    }

    @Test
    fun deletedEventLeavesTheList() {
        val event = event(company(), "Turniej szachowy")
        openDetails(event)
        menu("Usuń wydarzenie")
        rule.waitForText("Usunąć wydarzenie?")
        rule.onNodeWithText("Usuń").performClick()
        // This company's only event is gone, so the list shows its empty message.
        rule.waitForText("Brak wydarzeń")
        assertNull(backend.events.find { it.id == event.id })
    }

    @Test
    fun deletedBannerDisappearsFromDetails() {
        // The photo's bytes are empty; the test follows only its id through bannerPhotoId.
        val photo = PhotoRecord(backend.newId(), ByteArray(0), Instant.now().toString())
        val event = event(company(), "Wernisaż").apply { photos += photo; bannerPhotoId = photo.id }
        openDetails(event)
        rule.onNodeWithContentDescription("Banner wydarzenia").assertExists()
        menu("Usuń banner")
        rule.waitForText("Usunąć banner?")
        rule.onNodeWithText("Usuń").performClick()
        waitFor("banner gone") { rule.onAllNodesWithContentDescription("Banner wydarzenia").fetchSemanticsNodes().isEmpty() }
        assertNull(event.bannerPhotoId)
        // With no banner left, the menu offers to add one instead.
        rule.onNodeWithContentDescription("Więcej opcji").performClick()
        rule.waitForText("Dodaj banner")
    }

    @Test
    fun managerCreatesEventFromCompanyDetails() {
        val company = company()
        logInAs(company)
        rule.onNodeWithText("Firmy").performClick()
        rule.waitForText(company.name)
        rule.onNodeWithText(company.name).performClick()
        rule.waitForText("Informacje")
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Create Event").performClick()
        rule.waitForText("Nowe wydarzenie")
        rule.onNode(hasSetTextAction() and hasText("Nazwa wydarzenia")).performTextInput("Dzień otwarty")
        rule.onNode(hasSetTextAction() and hasText("Lokalizacja")).performScrollTo().performTextInput("Gdańsk")
        rule.onNodeWithText("Dodaj dzień").performScrollTo().performClick()
        // A new agenda day starts with zero items, and its row is tapped to edit them.
        rule.waitForText("0 elementów")
        rule.onNodeWithText("0 elementów").performClick()
        rule.onNodeWithContentDescription("Dodaj element").performClick()
        rule.waitForText("Nowy element")
        // Leaving the item editor returns to the day, whose count is now one.
        rule.onNodeWithContentDescription("Wstecz").performClick()
        rule.waitForText("1 elementów")
        rule.onNodeWithText("Zapisz").performClick()
        rule.waitForText("Informacje")
        // single fails unless this company has exactly one event, the one just created.
        val created = backend.events.single { it.companyId == company.id }
        assertEquals("Dzień otwarty" to "Gdańsk", created.name to created.location)
        assertEquals("Nowy element", created.agenda.single().items.single().title)
    }
}
