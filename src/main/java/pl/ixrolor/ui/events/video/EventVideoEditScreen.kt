/*
 * Shows a form for adding or editing one video of an event, with fields for title, description and
 * YouTube link, and creates, updates or deletes that video through EventVideoViewModel. When no
 * video is passed in, the screen first fetches the event details and takes the video from them,
 * with a spinner shown meanwhile; if no video results, the form runs in add mode. The form's text
 * state is keyed to the loaded video, so it refills once that fetch returns. Save and delete run
 * on the composition's coroutine scope: on success they call onVideoUpdated and then pop the back
 * stack, and on failure they open a shared error dialog that shows the view model's errorMessage.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import pl.ixrolor.data.network.APIService
import unnamed.EventVideo

/**
 * The default model is built by the viewModel factory with eventId, so within one owner the same
 * view model is reused across recompositions. Passing video as null makes the screen fetch the
 * event details before it shows the form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventVideoEditScreen(
    navController: NavController,
    eventId: String,
    video: EventVideo? = null,
    onVideoUpdated: () -> Unit,
    model: EventVideoViewModel = viewModel { EventVideoViewModel(eventId) }
) {
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // loadedVideo starts as the passed video and is replaced only by the fetch below.
    // isLoadingVideo starts true only when nothing was passed, so a caller that supplies a video
    // never sees the spinner, and the effect skips its fetch.
    var loadedVideo by remember { mutableStateOf(video) }
    var isLoadingVideo by remember { mutableStateOf(video == null) }
    var showError by remember { mutableStateOf(false) }

    // Keyed on eventId, so the effect runs once per event id rather than on every recomposition.
    // Both branches clear isLoadingVideo, so a failed fetch also leaves the spinner. The form then
    // opens in add mode with the error dialog over it, because loadedVideo stays null.
    LaunchedEffect(eventId) {
        if (loadedVideo == null) {
            try {
                val response = APIService.shared.fetchEventDetails(eventId)
                loadedVideo = response.video
                isLoadingVideo = false
            } catch (e: Exception) {
                // The message is stored on the view model, so the dialog used for save and delete
                // errors also shows load errors.
                model.errorMessage = "Nie uda\u0142o si\u0119 za\u0142adowa\u0107 wideo: ${e.message}"
                showError = true
                isLoadingVideo = false
            }
        }
    }

    // A plain local copy of the delegated state, so currentVideo.id can be smart-cast inside the
    // save lambda; Kotlin cannot smart-cast a delegated var.
    val currentVideo = loadedVideo
    val isNew = currentVideo == null
    // remember is keyed on currentVideo. When the fetch swaps null for a video, the title resets
    // to that video's title; otherwise typed text survives recomposition.
    var title by remember(currentVideo) { mutableStateOf(currentVideo?.title ?: "") }
    // The MutableState holder is kept as well as the delegated var, so VideoPreviewCard receives
    // the same state object that the URL field edits.
    val youtubeUrlState = remember(currentVideo) { mutableStateOf(currentVideo?.youtubeUrl ?: "") }
    var youtubeUrl by youtubeUrlState
    // Not keyed to currentVideo, so this flag keeps its value when the loaded video changes.
    val isTestingVideo = remember { mutableStateOf(false) }
    var description by remember(currentVideo) { mutableStateOf(currentVideo?.description ?: "") }
    // The view model raises isSaving while a save, edit or delete runs; the fields and the save
    // button stay disabled until it ends, so a second tap starts no second save.
    val isSaving = model.isSaving
    var showDeleteConfirmation by remember { mutableStateOf(false) }

    // All three fields must be non-empty and the view model must report no URL error. A URL that
    // was never typed into the field is never passed to validateUrlAndUpdateError, so a prefilled URL
    // counts as valid until it is edited.
    val canSave = title.isNotEmpty() && youtubeUrl.isNotEmpty() && description.isNotEmpty() && model.urlValidationError == null

    // While loading, only the spinner is composed: neither the Scaffold nor either dialog exists
    // until isLoadingVideo turns false.
    if (isLoadingVideo) {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(if (isNew) "Dodaj wideo" else "Edytuj wideo") },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            // Leaves without saving, and every edit on the form is dropped.
                            Icon(Icons.Default.Close, contentDescription = "Anuluj")
                        }
                    },
                    actions = {
                        IconButton(
                            onClick = {
                                coroutineScope.launch {
                                    // A new video is created; a loaded one is updated by its id.
                                    val success = if (currentVideo == null) model.saveVideo(title, youtubeUrl, description)
                                        else model.editVideo(title, youtubeUrl, description, currentVideo.id)
                                    // onVideoUpdated runs before the screen is popped, so the
                                    // caller is notified while this screen is still on the back
                                    // stack.
                                    if (success) {
                                        onVideoUpdated()
                                        navController.popBackStack()
                                    } else {
                                        // The dialog shows model.errorMessage, or a generic text
                                        // if the view model left it null.
                                        showError = true
                                    }
                                }
                            },
                            enabled = canSave && !isSaving
                        ) {
                            Icon(Icons.Default.Check, contentDescription = "Zapisz")
                        }
                    }
                )
            }
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp)
                    .verticalScroll(scrollState)
            ) {
                Text(
                    text = "Informacje",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Spacer(Modifier.height(8.dp))
                // isError follows emptiness alone, so for a new video the title field is marked as
                // an error from the first frame until something is typed.
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text("Tytu\u0142 wideo") },
                    modifier = Modifier.fillMaxWidth(),
                    isError = title.isEmpty(),
                    singleLine = true,
                    enabled = !isSaving
                )
                Spacer(Modifier.height(12.dp))
                // No singleLine and a fixed 100dp height, so the description can wrap over several
                // lines inside a box that does not grow.
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { Text("Opis") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp),
                    isError = description.isEmpty(),
                    enabled = !isSaving
                )

                Spacer(Modifier.height(24.dp))
                Text(
                    text = "Link YouTube",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Spacer(Modifier.height(8.dp))
                // Each keystroke stores the text first and then validates it. urlValidationError,
                // which drives isError, the supporting text, the card below and canSave, therefore
                // always reflects the current field value.
                OutlinedTextField(
                    value = youtubeUrl,
                    onValueChange = {
                        youtubeUrl = it
                        model.validateUrlAndUpdateError(it)
                    },
                    label = { Text("Adres URL filmu (YouTube)") },
                    modifier = Modifier.fillMaxWidth(),
                    isError = model.urlValidationError != null,
                    supportingText = {
                        if (model.urlValidationError != null) {
                            Text(
                                text = model.urlValidationError ?: "",
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    },
                    singleLine = true,
                    enabled = !isSaving
                )

                // URL validation indicator
                Spacer(Modifier.height(16.dp))
                // The highlight needs both a non-empty URL and no error. For example, an empty
                // field gives the surface colour and the Info icon even though urlValidationError
                // is null. The same two-part check picks the icon and its tint below.
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = if (model.urlValidationError == null && youtubeUrl.isNotEmpty()) {
                            MaterialTheme.colorScheme.tertiaryContainer
                        } else {
                            MaterialTheme.colorScheme.surface
                        }
                    )
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            if (model.urlValidationError == null && youtubeUrl.isNotEmpty()) {
                                Icons.Default.CheckCircle
                            } else {
                                Icons.Default.Info
                            },
                            contentDescription = null,
                            tint = if (model.urlValidationError == null && youtubeUrl.isNotEmpty()) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            }
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            text = "Wklej pe\u0142ny adres URL filmu z YouTube",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                // Receives the view model, the testing flag, the URL state holder and the focus
                // manager. It does not receive plain values.
                VideoPreviewCard(model, isTestingVideo, youtubeUrlState, focusManager)

                // Delete is offered only for a video that was passed in or fetched, so the
                // confirmation handler below normally finds loadedVideo set.
                if (!isNew) {
                    Spacer(Modifier.height(32.dp))
                    Button(
                        onClick = { showDeleteConfirmation = true },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        )
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                            Spacer(Modifier.width(8.dp))
                            Text("Usu\u0144 wideo")
                        }
                    }
                }
            }
        }

        // These dialogs sit in the non-loading branch after the Scaffold, so they draw over the
        // form, and a load failure's dialog appears once the spinner is gone.
        if (showError) {
            AlertDialog(
                onDismissRequest = { showError = false },
                confirmButton = {
                    TextButton(onClick = { showError = false }) {
                        Text("OK")
                    }
                },
                title = { Text("B\u0142\u0105d") },
                text = { Text(model.errorMessage ?: "Wyst\u0105pi\u0142 nieoczekiwany b\u0142\u0105d") }
            )
        }

        if (showDeleteConfirmation) {
            AlertDialog(
                onDismissRequest = { showDeleteConfirmation = false },
                confirmButton = {
                    Button(
                        onClick = {
                            val current = loadedVideo
                            if (current != null) {
                                // launch returns at once, so the confirmation closes immediately
                                // and the deletion finishes in the background. Success and failure
                                // then follow the same path as saving.
                                coroutineScope.launch {
                                    val success = model.deleteVideo(current.id)
                                    if (success) {
                                        onVideoUpdated()
                                        navController.popBackStack()
                                    } else {
                                        showError = true
                                    }
                                }
                            }
                            showDeleteConfirmation = false
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        )
                    ) {
                        Text("Usu\u0144")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteConfirmation = false }) {
                        // Dismissing in any way only closes the confirmation. No call is made to
                        // the view model.
                        Text("Anuluj")
                    }
                },
                title = { Text("Potwierd\u017a usuni\u0119cie") },
                text = { Text("Czy na pewno chcesz usun\u0105\u0107 to wideo? Ta akcja nie mo\u017ce zosta\u0107 cofni\u0119ta.") }
            )
        }
    }
}
