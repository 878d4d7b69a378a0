/*
 * Deletes the video through the view model, then either notifies the caller and pops the back
 * stack, or raises the error alert flag.
 */
package pl.ixrolor.ui.events.video

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import unnamed.EventVideo

suspend fun deleteVideoAction(
    model: EventVideoViewModel,
    video: EventVideo,
    onVideoUpdated: () -> Unit,
    navController: NavController,
    showErrorAlert: MutableState<Boolean>,
) {
    val isSuccess = model.deleteVideo(video.id)
    if (isSuccess) {
        onVideoUpdated()
        navController.popBackStack()
    } else {
        showErrorAlert.value = true
    }
}
