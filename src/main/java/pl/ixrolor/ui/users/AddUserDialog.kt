package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import pl.ixrolor.data.model.RegisterUserResponse
import pl.ixrolor.data.model.UserRole
import pl.ixrolor.ui.components.LocalAuthViewModel

/**
 * Creates an account of the chosen role. An administrator may create any role, a manager only
 * users. Without a password of its own the server generates one.
 */
@Composable
fun AddUserDialog(
    onDismiss: () -> Unit,
    onUserAdded: (RegisterUserResponse) -> Unit,
    viewModel: AddUserViewModel = viewModel(factory = viewModelFactory { initializer { AddUserViewModel(UserRole.USER) } })
) {
    val scope = rememberCoroutineScope()
    val isAdministrator = LocalAuthViewModel.current.currentUser?.role == UserRole.ADMINISTRATOR.toApiString()
    val roles = if (isAdministrator) UserRole.entries.reversed() else listOf(UserRole.USER)
    // The view model's role is not Compose state, so the picker keeps its own copy.
    var role by remember { mutableStateOf(viewModel.role.takeIf { it in roles } ?: UserRole.USER) }
    viewModel.updateRole(role)

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = AddUserDialogLambdas.title,
                        navigationIcon = { IconButton(onClick = onDismiss, content = AddUserDialogLambdas.closeIcon) }
                    )
                }
            ) { padding ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .padding(horizontal = 16.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    AddUserDialogLambdas.accountTypeHeading()
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        roles.forEach { option ->
                            FilterChip(selected = role == option, onClick = { role = option }, label = { Text(option.label) })
                        }
                    }
                    OutlinedTextField(viewModel.name, { viewModel.name = it }, Modifier.fillMaxWidth(), label = AddUserDialogLambdas.nameLabel)
                    OutlinedTextField(viewModel.lastName, { viewModel.lastName = it }, Modifier.fillMaxWidth(), label = AddUserDialogLambdas.lastNameLabel)
                    OutlinedTextField(
                        viewModel.email, { viewModel.email = it }, Modifier.fillMaxWidth(), label = AddUserDialogLambdas.emailLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                    )
                    OutlinedTextField(
                        viewModel.phone, { viewModel.phone = it }, Modifier.fillMaxWidth(), label = AddUserDialogLambdas.phoneLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = viewModel.generatePassword, onCheckedChange = { viewModel.generatePassword = it })
                        Text("Wygeneruj hasło")
                    }
                    if (!viewModel.generatePassword) {
                        OutlinedTextField(
                            viewModel.password, { viewModel.password = it }, Modifier.fillMaxWidth(), label = AddUserDialogLambdas.passwordLabel,
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                        )
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = onDismiss, content = AddUserDialogLambdas.cancelText)
                        Button(
                            onClick = {
                                scope.launch {
                                    val (success, response) = viewModel.registerUser()
                                    if (success && response != null) onUserAdded(response)
                                }
                            },
                            enabled = viewModel.isFormValid() && !viewModel.isLoading,
                            content = AddUserDialogLambdas.okText
                        )
                    }
                }
            }
        }
    }

    if (viewModel.showError) {
        AlertDialog(
            onDismissRequest = { viewModel.showError = false },
            confirmButton = { TextButton(onClick = { viewModel.showError = false }, content = AddUserDialogLambdas.okText) },
            title = AddUserDialogLambdas.errorTitle,
            text = { Text(viewModel.errorMessage ?: "Wystąpił nieznany błąd") }
        )
    }
}
