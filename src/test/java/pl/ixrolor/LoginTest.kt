/*
 * Covers the sign-in screen against the shared administrator account: what shows at start, a right
 * password, a wrong one and an empty one.
 */
package pl.ixrolor

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ixrolor.util.KeychainService

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule(order = 0) val app = AppStateRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsLoginScreen() {
        rule.waitForText("Logowanie")
        rule.onNodeWithText("Utwórz konto").assertExists()
    }

    @Test
    fun rightPasswordReachesDashboard() {
        rule.logIn()
        rule.onNodeWithText("Firmy").assertExists()
    }

    @Test
    fun wrongPasswordShowsErrorAndStays() {
        rule.waitForText("Zaloguj się")
        // fillAndPress fills the text fields in screen order: email first, then password.
        rule.fillAndPress("Zaloguj się", TestServer.ADMIN_EMAIL, "wrong-password")
        rule.waitForText("Nieprawidłowy email lub hasło")
        rule.onNodeWithText("Logowanie").assertExists()
        // A refused login must leave no access token stored.
        assertNull(KeychainService.shared.getAccessToken())
    }

    @Test
    fun emptyPasswordIsRefused() {
        rule.waitForText("Zaloguj się")
        // fillAndPress skips empty values, so the password field stays untouched.
        rule.fillAndPress("Zaloguj się", TestServer.ADMIN_EMAIL, "")
        rule.waitForText("Email i hasło są wymagane")
        rule.onNodeWithText("Logowanie").assertExists()
    }
}
