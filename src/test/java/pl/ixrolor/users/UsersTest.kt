/*
 * Robolectric tests of the users area, signed in as logIn's default account or a given user:
 * search, role chips, paging, a manager's narrower view, and creating, editing, resetting,
 * deleting and assigning companies. Each test seeds users whose last names and emails end with a
 * per-instance tag, so searching for the tag shows only that test's users on a backend shared
 * beyond this class, and an @After step drops companies named with the tag. openUsers logs in and
 * opens the list, openProfile searches for the tag and opens a row, and menu picks an item from
 * the overflow menu. Checks also read the backend's records, under its lock where handler threads
 * may still write them.
 */
package pl.ixrolor.users

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.ixrolor.AppStateRule
import pl.ixrolor.MainActivity
import pl.ixrolor.logIn
import pl.ixrolor.waitFor
import pl.ixrolor.waitForText
import stubs.backend.CompanyRecord
import stubs.backend.EventRecord
import stubs.backend.UserRecord

@RunWith(RobolectricTestRunner::class)
class UsersTest {
    /**
     * Order 0 makes this the outer rule, set up before the activity rule below.
     */
    @get:Rule(order = 0) val app = AppStateRule()
    // Effects run on the main thread, as in the app: a profile opens after a request returns.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    /**
     * A getter, so each use reads the rule's backend at that moment, inside a running test.
     */
    private val backend get() = app.backend
    /**
     * "q" plus the last seven digits of nanoTime, for example "q1234567"; JUnit builds a new
     * instance for each test method, so each test gets its own tag.
     */
    private val tag = "q" + System.nanoTime().toString().takeLast(7)

    private fun user(name: String, lastName: String, role: String = "user"): UserRecord =
        backend.addUser("$name.$lastName$tag@example.com".lowercase(), "Haslo123!", name, "$lastName$tag", role)

    /** The backend outlives the test class: companies seeded here would crowd other areas' lists. */
    @After fun dropCompanies() { synchronized(backend) { backend.companies.removeAll { tag in it.name } } }

    /**
     * Matches substrings, so a tagged last name alone is enough; true when no node matches.
     */
    private fun gone(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()

    /**
     * Only selectable nodes, so a chip is told apart from other text with the same label.
     */
    private fun chip(label: String) = rule.onNode(hasText(label) and isSelectable())

    private fun openUsers(email: String? = null) {
        // Without an email the test signs in with logIn's own default account.
        if (email == null) rule.logIn() else rule.logIn(email, "Haslo123!")
        rule.onNodeWithText("Użytkownicy").performClick()
        rule.waitForText("Szukaj użytkowników")
    }

    private fun search(text: String) = rule.onNodeWithText("Szukaj użytkowników").performTextInput(text)

    private fun openProfile(user: UserRecord) {
        openUsers()
        search(tag)
        rule.waitForText("${user.name} ${user.lastName}")
        rule.onNodeWithText("${user.name} ${user.lastName}").performClick()
        rule.waitForText("Profil użytkownika")
        // Waiting for the email means the profile's data has loaded, not only its heading.
        rule.waitForText(user.email)
    }

    /**
     * Found by the field's current text, so after a replacement the next lookup must use the new
     * value.
     */
    private fun field(text: String) = rule.onNode(hasSetTextAction() and hasText(text))

    private fun menu(item: String) {
        rule.onNodeWithContentDescription("Więcej").performClick()
        rule.waitForText(item)
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun listIsSearchedAndFilteredByRole() {
        val ula = user("Ula", "Nowak")
        val marek = user("Marek", "Kowal", "manager")
        openUsers()
        search(tag)
        rule.waitForText("${ula.name} ${ula.lastName}")
        rule.onNodeWithText("${marek.name} ${marek.lastName}").assertExists()
        // Two, because searching for the tag matches only the two users seeded here.
        rule.onNodeWithText("Znaleziono użytkowników: 2").assertExists()
        chip("Manager").performClick()
        waitFor("only the manager") { gone(ula.lastName) }
        rule.onNodeWithText("${marek.name} ${marek.lastName}").assertExists()
        rule.onNodeWithText("Wyczyść filtry").performClick()
        // Clearing must drop both the chip and the search text, so the count becomes every user in
        // the backend.
        rule.waitForText("Znaleziono użytkowników: ${backend.users.size}")
    }

    @Test
    fun shortSearchIsNotSentNorCarriedByTheChips() {
        val ula = user("Ula", "Nowak")
        openUsers()
        search(tag)
        rule.waitForText("${ula.name} ${ula.lastName}")
        // Two characters are expected to be too short to send as a search.
        rule.onNodeWithText(tag).performTextReplacement("zz")
        chip("Użytkownik").performClick()
        // The chip must not carry "zz" either: the count is every user with role "user", and no
        // error appears.
        rule.waitForText("Znaleziono użytkowników: ${backend.users.count { it.role == "user" }}")
        assertTrue(gone("Błąd"))
    }

    @Test
    fun furtherPagesLoadWhenScrolledTo() {
        (1..25).forEach { user("Jan", "Pg%02d".format(it)) }
        openUsers()
        search(tag)
        rule.waitForText("Jan Pg01$tag")
        // The total already counts all 25 while Pg25 is still missing, so only part of the list
        // has been fetched.
        rule.onNodeWithText("Znaleziono użytkowników: 25").assertExists()
        assertTrue(gone("Pg25$tag"))
        // The server holds the next page back while the list scrolls on to its end.
        synchronized(backend) {
            // Five swipes, each followed by 200 ms of idle time, reach the list's end while page
            // requests hang on the held lock.
            repeat(5) {
                // onFirst because more than one scrollable node may match.
                rule.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeUp() }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            }
        }
        waitFor("last page shown") {
            // After the lock is released, each pass of waitFor swipes once more until the last
            // user shows.
            rule.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeUp() }
            !gone("Jan Pg25$tag")
        }
        // Held-back requests must still end without an error on screen.
        assertTrue(gone("Błąd"))
    }

    @Test
    fun managerSeesOnlyUserAccounts() {
        val kierownik = user("Olga", "Szef", "manager")
        val ula = user("Ula", "Nowak")
        val inny = user("Igor", "Inny", "manager")
        openUsers(kierownik.email)
        search(tag)
        rule.waitForText("${ula.name} ${ula.lastName}")
        // Igor, another manager, must be missing from a manager's results, and so must the Manager
        // chip, while "Wszyscy" remains.
        assertTrue(gone(inny.lastName))
        chip("Wszyscy").assertExists()
        chip("Manager").assertDoesNotExist()
    }

    @Test
    fun adminAddsManagerAndLandsOnTheProfile() {
        openUsers()
        rule.onNodeWithContentDescription("Dodaj użytkownika").performClick()
        rule.waitForText("Nowy użytkownik")
        // Several selectable nodes may read Manager here; the last one is taken as the form's role
        // choice.
        rule.onAllNodes(hasText("Manager") and isSelectable()).onLast().performClick()
        rule.onNodeWithText("Imię").performTextInput("Nina")
        rule.onNodeWithText("Nazwisko").performTextInput("Nowa$tag")
        // With first and last name filled in but no email, OK stays disabled.
        rule.onNodeWithText("OK").assertIsNotEnabled()
        rule.onNodeWithText("Email").performTextInput("nina$tag@example.com")
        rule.onNodeWithText("OK").performClick()
        rule.waitForText("Profil użytkownika")
        rule.waitForText("Nina Nowa$tag")
        rule.onNodeWithText("Użytkownik został utworzony").assertExists()
        rule.onNodeWithText("Email z danymi logowania został wysłany").assertExists()
        rule.onNodeWithContentDescription("Wstecz").performClick()
        rule.waitForText("Szukaj użytkowników")
        search(tag)
        rule.waitForText("Nina Nowa$tag")
        rule.onNodeWithText("Nina Nowa$tag").performClick()
        rule.waitForText("nina$tag@example.com")
        // The creation notices are expected only right after creating, not when the profile is
        // opened again.
        assertTrue(gone("Użytkownik został utworzony"))
        val created = synchronized(backend) { backend.users.single { it.email == "nina$tag@example.com" } }
        assertEquals("manager", created.role)
        // The created manager must have to change the password.
        assertTrue(created.mustChangePassword)
    }

    @Test
    fun profileShowsRoleEventsAndManagersCompanies() {
        val ula = user("Ula", "Nowak")
        val marek = user("Marek", "Kowal", "manager")
        // The company gets Marek's id in its set, and the event belongs to the company with Ula
        // taking part, so Ula's profile lists the event and Marek's lists the company.
        val firma = CompanyRecord(backend.newId(), "Firma $tag", "Firma z testu użytkowników", Instant.now().toString(), linkedSetOf(marek.id))
        // Seeded under the lock, since handler threads read these lists.
        synchronized(backend) {
            backend.companies += firma
            backend.events += EventRecord(backend.newId(), "Gala $tag", "Gala testowa", "Kraków", "2025-05-01T10:00:00.000Z",
                "2025-05-02T18:00:00.000Z", firma.id, emptyList(), Instant.now().toString(), participantIds = linkedSetOf(ula.id))
        }
        openProfile(ula)
        rule.onNodeWithText("Wydarzenia użytkownika").assertExists()
        rule.onNodeWithText("Gala $tag").assertExists()
        rule.onNodeWithContentDescription("Wstecz").performClick()
        rule.waitForText("${marek.name} ${marek.lastName}")
        rule.onNodeWithText("${marek.name} ${marek.lastName}").performClick()
        rule.waitForText("Przypisane firmy")
        rule.onNodeWithText("Firma $tag").assertExists()
    }

    @Test
    fun editSavesChangesAndRefusesAnInvalidEmail() {
        val ula = user("Ula", "Nowak")
        openProfile(ula)
        menu("Edytuj")
        rule.waitForText("Edycja użytkownika")
        // An invalid address must disable Save until a valid one replaces it.
        field(ula.email).performTextReplacement("zly-email")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        field("zly-email").performTextReplacement("ula$tag@example.com")
        field("Ula").performTextReplacement("Urszula")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        rule.waitForText("Urszula ${ula.lastName}")
        // ula is the very record addUser stored in users, so the edit is expected to change it in
        // place.
        assertEquals("ula$tag@example.com", ula.email)
        assertEquals("Urszula", ula.name)
    }

    @Test
    fun adminResetsPasswordWithForcedChange() {
        val ula = user("Ula", "Nowak")
        openProfile(ula)
        menu("Edytuj")
        rule.waitForText("Resetuj hasło")
        // onNode needs exactly one toggle; switching it on reveals the new-password fields.
        rule.onNode(isToggleable()).performClick()
        rule.waitForText("Nowe hasło")
        rule.onNodeWithText("Nowe hasło").performTextInput("Nowe1234!")
        // The confirmation lacks the final "!", so the mismatch message shows and Save stays
        // disabled.
        rule.onNodeWithText("Potwierdź hasło").performTextInput("Nowe1234")
        rule.onNodeWithText("Hasła nie są identyczne").assertExists()
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNodeWithText("Potwierdź hasło").performTextReplacement("Nowe1234!")
        rule.onNodeWithText("Save").performClick()
        // Read under the lock because a handler thread writes the password.
        waitFor("password reset") { synchronized(backend) { ula.password == "Nowe1234!" } }
        assertTrue(ula.mustChangePassword)
    }

    @Test
    fun adminDeletesUserAfterConfirmation() {
        val ula = user("Ula", "Nowak")
        val ola = user("Ola", "Nowak")
        openProfile(ula)
        menu("Usuń")
        rule.waitForText("Usuń użytkownika")
        // This Usuń is the dialog's confirm button, after the menu item with the same text.
        rule.onNodeWithText("Usuń").performClick()
        rule.waitForText("${ola.name} ${ola.lastName}")
        waitFor("user gone from list") { gone("${ula.name} ${ula.lastName}") }
        assertTrue(synchronized(backend) { backend.users.none { it.id == ula.id } })
    }

    @Test
    fun adminAssignsCompanyToManager() {
        val marek = user("Marek", "Kowal", "manager")
        val firma = CompanyRecord(backend.newId(), "Firma $tag", "Firma z testu użytkowników", Instant.now().toString())
        synchronized(backend) { backend.companies += firma }
        openProfile(marek)
        // onFirst because more than one node may show this text.
        rule.onAllNodesWithText("Zarządzaj firmami").onFirst().performClick()
        rule.waitForText("Zarządzanie firmami")
        rule.onNode(hasSetTextAction()).performTextInput(tag)
        rule.waitForText("Firma $tag")
        rule.onNodeWithText("Firma $tag").performClick()
        rule.onNodeWithText("ZAPISZ").performClick()
        // The save must add Marek's id to the same company record seeded above.
        waitFor("company assigned") { synchronized(backend) { marek.id in firma.managerIds } }
        rule.waitForText("Firma $tag")
    }
}
