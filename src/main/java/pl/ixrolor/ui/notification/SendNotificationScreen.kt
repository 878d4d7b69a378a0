package pl.ixrolor.ui.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

/** A message to all participants of one event: title (≤ 50), text (≤ 150) and additional info. */
@Composable
fun SendNotificationScreen(navController: NavController, eventId: String, viewModel: SendNotificationViewModel = viewModel()) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = newMessageTitle,
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Wróć")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = viewModel.title,
                onValueChange = { viewModel.title = it },
                label = titleLabel,
                supportingText = { Text("${viewModel.title.trim().length}/50") },
                isError = viewModel.title.trim().length > 50,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            contentHeading()
            OutlinedTextField(
                value = viewModel.description,
                onValueChange = { viewModel.description = it },
                label = descriptionLabel,
                supportingText = { Text("${viewModel.description.trim().length}/150") },
                isError = viewModel.description.trim().length > 150,
                minLines = 3,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = viewModel.additionalInfo,
                onValueChange = { viewModel.additionalInfo = it },
                label = additionalInfoLabel,
                minLines = 2,
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = { viewModel.sendNotification(eventId) },
                enabled = viewModel.isFormValid && !viewModel.isSending,
                modifier = Modifier.fillMaxWidth()
            ) {
                if (viewModel.isSending) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                else Text("Wyślij")
            }
        }
    }

    val result = viewModel.sendResult
    if (viewModel.notificationSent && result != null) {
        AlertDialog(
            onDismissRequest = { navController.popBackStack() },
            title = { Text(result.message) },
            text = { Text("Wysłano: ${result.sent}, nie udało się: ${result.failed}") },
            confirmButton = { TextButton(onClick = { navController.popBackStack() }, content = doneButtonText) }
        )
    }
    if (viewModel.showError) {
        AlertDialog(
            onDismissRequest = { viewModel.showError = false },
            title = errorDialogTitle,
            text = { Text(viewModel.errorMessage ?: "", color = MaterialTheme.colorScheme.error) },
            confirmButton = { TextButton(onClick = { viewModel.showError = false }, content = okButtonText) }
        )
    }
}
