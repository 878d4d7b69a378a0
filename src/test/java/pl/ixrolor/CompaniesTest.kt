/*
 * Checks the company list, its search, adding and deleting companies, the details tabs and manager
 * assignment, for both an administrator and a manager. Each test writes its companies, users and
 * events straight into the shared Backend's lists under the Backend's lock, then drives the UI
 * through the helpers that log in and wait. Some tests then read the Backend back to confirm the
 * change reached it. The shared Backend outlives single tests, so company names and manager emails
 * carry a tag, and searches filter by it.
 */
package pl.ixrolor

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.CompanyRecord
import stubs.backend.EventRecord

@RunWith(RobolectricTestRunner::class)
class CompaniesTest {
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val backend get() = app.backend
    /**
     * This is a nanosecond clock value. JUnit makes a new instance for each test, so each test's
     * names differ from those left by earlier tests.
     */
    private val tag = System.nanoTime().toString()

    /**
     * Locks the Backend while adding to its company list, as the other helpers that change its
     * lists do.
     */
    private fun company(name: String, vararg managerIds: String) = synchronized(backend) {
        CompanyRecord(backend.newId(), "$name $tag", "Opis firmy $name", Instant.now().toString(), managerIds.toMutableSet())
            .also { backend.companies += it }
    }

    /**
     * Haslo123! is the password the manager tests log in with.
     */
    private fun manager(name: String) = backend.addUser("$name$tag@example.com", "Haslo123!", name, "Kierownik", "manager")

    private fun openCompanies(email: String = TestServer.ADMIN_EMAIL, password: String = TestServer.ADMIN_PASSWORD) {
        rule.logIn(email, password)
        rule.onNodeWithText("Firmy").performClick()
        rule.waitForText("Lista firm")
    }

    private fun openDetails(company: CompanyRecord) {
        openCompanies()
        // Typing the tag hides companies from other tests, whose tags differ.
        rule.onNodeWithText("Szukaj firmy...").performTextInput(tag)
        rule.waitForText(company.name)
        rule.onNodeWithText(company.name).performClick()
        // A substring match on the description prefix works for every company this class creates.
        // Its appearance shows the details have loaded.
        rule.waitForText("Opis firmy", substring = true)
    }

    @Test
    fun listIsSearchedByName() {
        val alfa = company("Alfa")
        val beta = company("Beta")
        openCompanies()
        rule.onNodeWithText("Szukaj firmy...").performTextInput(tag)
        rule.waitForText(beta.name)
        // The lowercase query must still match Alfa <tag>, so the test needs a search that ignores
        // case. The replacement also drops the earlier query that held only the tag.
        rule.onNode(hasSetTextAction()).performTextReplacement("alfa $tag")
        waitFor("Beta filtered out") { rule.onAllNodes(hasText(beta.name)).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(alfa.name).assertExists()
    }

    @Test
    fun adminAddsCompanyAndListRefreshes() {
        openCompanies()
        rule.onNodeWithText("Szukaj firmy...").performTextInput(tag)
        rule.onNodeWithContentDescription("Dodaj firmę").performClick()
        rule.waitForText("Nowa firma")
        rule.onNodeWithText("Nazwa firmy").performTextInput("Nowa $tag")
        // Both matchers together pick the editable field labelled exactly Opis, because onNode
        // needs a single match.
        rule.onNode(hasSetTextAction() and hasText("Opis")).performTextInput("Firma dodana w teście")
        rule.onNodeWithText("Dodaj").performClick()
        // The sheet title vanishing shows the save finished before the list is checked.
        waitFor("sheet closed") { rule.onAllNodes(hasText("Nowa firma")).fetchSemanticsNodes().isEmpty() }
        rule.waitForText("Nowa $tag")
        assertTrue(synchronized(backend) { backend.companies.any { it.name == "Nowa $tag" } })
    }

    @Test
    fun emptyCompanyNameIsRefused() {
        openCompanies()
        rule.onNodeWithContentDescription("Dodaj firmę").performClick()
        rule.waitForText("Nowa firma")
        rule.onNode(hasSetTextAction() and hasText("Opis")).performTextInput("Bez nazwy")
        rule.onNodeWithText("Nazwa firmy jest wymagana").assertExists()
        rule.onNodeWithText("Dodaj").assertIsNotEnabled()
    }

    @Test
    fun detailsShowInfoEventsAndManagersTabs() {
        val kierownik = manager("Ewa")
        val firma = company("Gamma", kierownik.id)
        synchronized(backend) {
            // 10:00 UTC on 1 May falls on the same calendar day in every zone from UTC-10 to
            // UTC+13, so the 01.05.2025 check below holds in those zones.
            backend.events += EventRecord(backend.newId(), "Gala $tag", "Opis", "Kraków", "2025-05-01T10:00:00.000Z",
                "2025-05-02T18:00:00.000Z", firma.id, emptyList(), Instant.now().toString())
        }
        openDetails(firma)
        rule.onNodeWithText("Data utworzenia").assertExists()
        // Only the unselected node reading Wydarzenia is clicked, because onNode needs exactly one
        // match.
        rule.onNode(hasText("Wydarzenia") and isNotSelected()).performClick()
        rule.waitForText("Gala $tag")
        rule.onNodeWithText("01.05.2025", substring = true).assertExists()
        rule.onNodeWithText("Managerowie").performClick()
        rule.waitForText("Ewa Kierownik")
    }

    @Test
    fun adminDeletesCompanyAfterConfirmation() {
        val firma = company("Delta")
        openDetails(firma)
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Delete Company").performClick()
        rule.waitForText("Czy na pewno chcesz usunąć firmę?")
        rule.onNodeWithText("Usuń").performClick()
        rule.waitForText("Lista firm")
        waitFor("company gone from list") { rule.onAllNodes(hasText(firma.name)).fetchSemanticsNodes().isEmpty() }
        assertTrue(synchronized(backend) { backend.companies.none { it.id == firma.id } })
    }

    @Test
    fun adminAssignsManagerShownInManagersTab() {
        val kierownik = manager("Adam")
        val firma = company("Epsilon")
        openDetails(firma)
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Manage Managers").performClick()
        rule.waitForText("Szukaj managera...")
        rule.onNodeWithText("Szukaj managera...").performTextInput("adam$tag")
        rule.waitForText("Adam Kierownik")
        // Waits until the search leaves exactly one toggleable row, so the click below lands on
        // Adam's.
        waitFor("one manager listed") { rule.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 1 }
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("Zapisz").performClick()
        // Reads the same record object the test put into the Backend, so this turns true only if
        // the save changes that record in place.
        waitFor("manager assigned") { synchronized(backend) { kierownik.id in firma.managerIds } }
        // The set must hold exactly one manager, so nothing else was added.
        assertEquals(setOf(kierownik.id), firma.managerIds)
        rule.onNodeWithContentDescription("Powrót").performClick()
        rule.waitForText("Managerowie")
        rule.onNodeWithText("Managerowie").performClick()
        rule.waitForText("Adam Kierownik")
    }

    @Test
    fun managerSeesOwnCompaniesButNoAddButton() {
        val kierownik = manager("Olga")
        val own = company("Zeta", kierownik.id)
        val other = company("Eta")
        openCompanies(kierownik.email, "Haslo123!")
        rule.waitForText(own.name)
        // The manager's list holds only companies that name them as manager.
        rule.onNodeWithText(other.name).assertDoesNotExist()
        rule.onNodeWithContentDescription("Dodaj firmę").assertDoesNotExist()
    }
}
