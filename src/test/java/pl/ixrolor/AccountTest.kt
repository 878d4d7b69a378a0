/*
 * Robolectric UI tests of sign-up, activation, forced password change, logout and push-token
 * registration, run against the in-process backend that AppStateRule provides. Each test seeds
 * users or activation codes straight into app.backend, drives MainActivity by its visible Polish
 * texts, and then checks both the screen and the backend's records. Reads and writes of the
 * backend's maps are done while holding a lock on app.backend.
 */
package pl.ixrolor

import android.Manifest
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.ixrolor.util.KeychainService
import stubs.backend.UserRecord

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Order 0 is the outer rule, so app state is ready before MainActivity launches and is torn
     * down after it closes.
     */
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * One password shared by every seeded and signed-up account; the forced-change test types it
     * as the current password.
     */
    private val password = "Haslo123!"

    /**
     * Opens sign-up from the login screen, ticks its single toggleable control, then fills the
     * form in screen order and submits. The phone is blank by default.
     */
    private fun openSignUp(email: String, phone: String = "") {
        rule.waitForText("Utwórz konto")
        rule.onNodeWithText("Utwórz konto").performClick()
        rule.waitForText("Rejestracja")
        // The toggle is scrolled into view before the click. onNode fails if more than one
        // toggleable node matches.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.fillAndPress("Zarejestruj się", "Jan", "Nowak", email, phone, password, password)
    }

    /** An inactive account with a known code, logged in so the activation screen opens. */
    private fun openActivation(email: String, code: String): UserRecord {
        // An inactive account, so logging in leads to activation instead of the app.
        val user = app.backend.addUser(email, password, "Ewa", "Lis", "user", active = false)
        // Overwrites the code under the backend's lock, so the test knows which code is valid.
        synchronized(app.backend) { app.backend.activationCodes[email] = code }
        rule.waitForText("Zaloguj się")
        rule.fillAndPress("Zaloguj się", email, password)
        rule.waitForText("Wpisz kod wysłany na adres $email")
        return user
    }

    /**
     * True when any push token of this user is marked active.
     */
    private fun hasActiveToken(user: UserRecord) =
        synchronized(app.backend) { app.backend.pushTokens.any { it.userId == user.id && it.active } }

    @Test
    fun signUpThenActivateWithIssuedCodeThenLogIn() {
        val email = "acct-signup@example.com"
        openSignUp(email)
        rule.waitForText("Aktywacja konta")
        // Uses the code the backend issued during sign-up rather than a fixed one.
        val code = synchronized(app.backend) { app.backend.activationCodes.getValue(email) }
        rule.fillAndPress("Aktywuj konto", code)
        rule.waitForText("Konto zostało aktywowane", substring = true)
        // A successful login shows that activation took effect.
        rule.logIn(email, password)
    }

    @Test
    fun signUpWithTakenEmailIsRefused() {
        // The account exists before sign-up tries to reuse its email.
        app.backend.addUser("acct-taken@example.com", password, "Jan", "Nowak", "user")
        openSignUp("acct-taken@example.com")
        rule.waitForText("Użytkownik o tym adresie email już istnieje")
    }

    @Test
    fun signUpWithInvalidPhoneIsRefused() {
        // A two-digit phone is rejected on the form itself: an inline error appears and submit
        // stays disabled.
        openSignUp("acct-phone@example.com", phone = "12")
        rule.onNodeWithText("Nieprawidłowy numer telefonu").assertExists()
        rule.onNodeWithText("Zarejestruj się").assertIsNotEnabled()
    }

    @Test
    fun wrongActivationCodeIsRefused() {
        val user = openActivation("acct-wrong-code@example.com", "123456")
        rule.fillAndPress("Aktywuj konto", "654321")
        rule.waitForText("Nieprawidłowy kod aktywacyjny")
        // Reads the backend's record directly; it must still be inactive.
        assertFalse(user.active)
    }

    @Test
    fun resentCodeReplacesTheOldOneAndActivates() {
        val email = "acct-resend@example.com"
        openActivation(email, "111111")
        // Asking for a new code must replace the seeded one.
        rule.onNodeWithText("Wyślij kod ponownie").performClick()
        rule.waitForText("Nowy kod aktywacyjny został wysłany")
        val code = synchronized(app.backend) { app.backend.activationCodes.getValue(email) }
        // The new code must differ from the seeded "111111".
        assertNotEquals("111111", code)
        rule.fillAndPress("Aktywuj konto", code)
        rule.waitForText("Konto zostało aktywowane", substring = true)
        rule.logIn(email, password)
    }

    @Test
    fun forcedPasswordChangeRefusesWrongCurrentPasswordThenSignsInWithNewOne() {
        val email = "acct-forced@example.com"
        // A flagged account is sent to the password-change screen after login.
        val user = app.backend.addUser(email, password, "Adam", "Nowak", "user", mustChangePassword = true)
        rule.waitForText("Zaloguj się")
        rule.fillAndPress("Zaloguj się", email, password)
        rule.waitForText("Zmiana hasła")
        // The first attempt gives a wrong current password.
        rule.fillAndPress("Zmień hasło", "Zle-haslo1!", "NoweHaslo1!", "NoweHaslo1!")
        rule.waitForText("Obecne hasło jest nieprawidłowe")
        // Only the first text field, assumed to be the current password, is cleared and retyped;
        // the new-password fields keep their text.
        rule.onAllNodes(hasSetTextAction())[0].apply { performTextClearance(); performTextInput(password) }
        rule.onNodeWithText("Zmień hasło").performClick()
        rule.waitForText("Hasło zostało zmienione pomyślnie", substring = true)
        rule.logIn(email, "NoweHaslo1!")
        // The backend clears the flag once the change succeeds.
        assertFalse(user.mustChangePassword)
    }

    @Test
    fun logOutReturnsToLoginAndDeactivatesPushToken() {
        // Permission is granted before login, so the token can register without the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val email = "acct-logout@example.com"
        val user = app.backend.addUser(email, password, "Ola", "Nowak", "manager")
        rule.logIn(email, password)
        waitFor("push token registered") { hasActiveToken(user) }
        // single fails if the user has more than one token; the token must record app version
        // 1.0.1.
        assertEquals("1.0.1", synchronized(app.backend) { app.backend.pushTokens.single { it.userId == user.id }.appVersion })
        rule.onNodeWithText("Profil").performClick()
        // The profile screen shows the user's email.
        rule.waitForText(email)
        rule.onNodeWithText("Wyloguj").performClick()
        rule.waitForText("Zaloguj się")
        // Logging out removes the stored access token.
        assertNull(KeychainService.shared.getAccessToken())
        // No active token may remain for the user.
        assertFalse(hasActiveToken(user))
    }

    @Test
    fun grantingNotificationPermissionRegistersPushToken() {
        val email = "acct-push@example.com"
        val user = app.backend.addUser(email, password, "Piotr", "Nowak", "user")
        rule.logIn(email, password)
        // Without the permission, the app shows the prompt after login.
        rule.waitForText("Zezwól")
        // Granted before tapping, so the app's request finds it already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.onNodeWithText("Zezwól").performClick()
        waitFor("push token registered") { hasActiveToken(user) }
        assertEquals("1.0.1", synchronized(app.backend) { app.backend.pushTokens.single { it.userId == user.id }.appVersion })
        // The prompt disappears once the permission is granted.
        rule.onNodeWithText("Zezwól").assertDoesNotExist()
    }
}
