package pl.ixrolor.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import pl.ixrolor.R
import pl.ixrolor.ui.components.LocalAuthViewModel

/** The signed-in user's own profile: who is signed in, with which role, and logging out. */
@Composable
fun ProfileTabContent() {
    val authViewModel = LocalAuthViewModel.current
    val user = authViewModel.currentUser

    Scaffold(topBar = { TopAppBar(title = profileTopBarTitleLambda) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                stringResource(R.string.logged_in_as),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(user?.fullName.orEmpty(), style = MaterialTheme.typography.titleLarge)
            Text(user?.email.orEmpty(), style = MaterialTheme.typography.bodyLarge)
            Text("${stringResource(R.string.role_label)}: ${user?.role.orEmpty()}", style = MaterialTheme.typography.bodyLarge)
            OutlinedButton(
                onClick = { authViewModel.logout() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                content = profileLogoutButtonLambda,
            )
        }
    }
}
