/*
 * Before launch, stores an access token that has already expired together with a valid refresh
 * token. The test expects the app to reach the dashboard and to hold a new access token.
 */
package pl.ixrolor

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ixrolor.util.KeychainService

@RunWith(RobolectricTestRunner::class)
class SessionRestoreTest {
    private lateinit var expiredToken: String

    @get:Rule(order = 0) val app = AppStateRule { backend ->
        val admin = backend.users.first { it.email == TestServer.ADMIN_EMAIL }
        // A negative lifetime makes the token expire 60 seconds before it is issued.
        expiredToken = backend.issueAccessToken(admin.id, ttlSeconds = -60)
        KeychainService.shared.saveTokens(expiredToken, backend.issueRefreshToken(admin.id))
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun expiredStoredSessionIsRefreshedAndOpensDashboard() {
        rule.waitForText("Wydarzenia")
        assertNotEquals(expiredToken, KeychainService.shared.getAccessToken())
    }
}
