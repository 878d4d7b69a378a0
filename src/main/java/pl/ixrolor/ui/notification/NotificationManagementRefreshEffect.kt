/*
 * Forwards to viewModel.refresh() and returns its result. The CoroutineScope receiver is not used.
 */
package pl.ixrolor.ui.notification

import kotlinx.coroutines.CoroutineScope

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
internal suspend fun CoroutineScope.refreshNotifications(viewModel: NotificationManagementViewModel) =
    viewModel.refresh()
