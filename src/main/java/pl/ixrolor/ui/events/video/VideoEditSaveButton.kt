/*
 * Renders the form's submit button, which saves a new video in add mode or edits the loaded video
 * otherwise. Either path runs in the given coroutine scope. On success it calls onVideoUpdated and
 * pops the back stack, and on failure it sets showErrorAlert. The text fields are shared
 * MutableState values read at click time, while the mode and validity flags are fixed when the
 * object is built.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.EventVideo

/**
 * isFormValid and isAddMode are plain values captured at construction, so a change to either needs
 * a new instance. The MutableState fields always hand over their latest contents.
 */
internal class VideoEditSaveButton(
    private val isFormValid: Boolean,
    private val viewModel: EventVideoViewModel,
    private val isAddMode: Boolean,
    private val coroutineScope: CoroutineScope,
    private val onVideoUpdated: () -> Unit,
    private val navController: NavController,
    private val title: MutableState<String>,
    private val youtubeUrl: MutableState<String>,
    private val description: MutableState<String>,
    private val showErrorAlert: MutableState<Boolean>,
    private val loadedVideoDetails: MutableState<EventVideo?>
) {

    @Composable
    fun RowScope.invoke() {
        Button(
            onClick = {
                if (isAddMode) {
                    // The save call is a suspend function, so it runs in the caller's scope
                    // instead of blocking the click handler.
                    coroutineScope.launch {
                        val isSuccess = viewModel.saveVideo(
                            title.value,
                            youtubeUrl.value,
                            description.value
                        )
                        // Success calls onVideoUpdated before popping, and failure keeps the user
                        // on the form with the alert shown.
                        if (isSuccess) {
                            onVideoUpdated()
                            navController.popBackStack()
                        } else {
                            showErrorAlert.value = true
                        }
                    }
                } else {
                    // Editing needs the loaded video; without it the click does nothing.
                    if (loadedVideoDetails.value != null) {
                        // The edit path passes the loaded video's id with the current field values
                        // and handles its result exactly like the add path.
                        coroutineScope.launch {
                            val isSuccess = viewModel.editVideo(
                                title.value,
                                youtubeUrl.value,
                                description.value,
                                loadedVideoDetails.value!!.id
                            )
                            if (isSuccess) {
                                onVideoUpdated()
                                navController.popBackStack()
                            } else {
                                showErrorAlert.value = true
                            }
                        }
                    }
                }
            },
            enabled = isFormValid && !viewModel.isLoading,
            content = {
                if (viewModel.isSaving) {
                    // The spinner follows viewModel.isSaving, while enablement follows
                    // viewModel.isLoading. Both are read on recomposition.
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp
                    )
                } else {
                    // The label only switches on the mode flag.
                    Text(if (isAddMode) "Dodaj" else "Zapisz")
                }
            }
        )
    }

}
