/*
 * Only forwards to viewModel.fetchNotifications() and returns its result. The receiver scope goes
 * unused.
 */
package pl.ixrolor.ui.notification

import kotlinx.coroutines.CoroutineScope

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
internal suspend fun CoroutineScope.fetchNotifications(viewModel: NotificationUserViewModel) = viewModel.fetchNotifications()
