package pl.ixrolor.ui.events.video

import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import unnamed.EventVideo

/**
 * Top app bar (TopAppBar) dla edycji video.
 */
@Composable
internal fun EventVideoEditTopBar(
    isAddMode: Boolean,
    navController: NavController,
    isFormValid: Boolean,
    viewModel: EventVideoViewModel,
    coroutineScope: CoroutineScope,
    onVideoUpdated: () -> Unit,
    titleState: MutableState<String>,
    youtubeUrlState: MutableState<String>,
    descriptionState: MutableState<String>,
    showErrorAlertState: MutableState<Boolean>,
    loadedVideoDetailsState: MutableState<EventVideo?>,
) {
    // Only forwards state. Saving, validation and navigation happen in VideoEditSaveButton,
    // which receives the same MutableState holders, so writes made there show up in the form that
    // owns them. isAddMode is passed to both the title and the actions, so the two always agree on
    // whether this screen adds or edits a video.
    TopAppBar(
        title = { VideoEditTitle(isAddMode = isAddMode)() },
        navigationIcon = { VideoEditBackButton(navController)() },
        actions = {
            VideoEditSaveButton(
                isFormValid = isFormValid,
                viewModel = viewModel,
                isAddMode = isAddMode,
                coroutineScope = coroutineScope,
                onVideoUpdated = onVideoUpdated,
                navController = navController,
                title = titleState,
                youtubeUrl = youtubeUrlState,
                description = descriptionState,
                showErrorAlert = showErrorAlertState,
                loadedVideoDetails = loadedVideoDetailsState,
            ).run { invoke() }
        },
    )
}
