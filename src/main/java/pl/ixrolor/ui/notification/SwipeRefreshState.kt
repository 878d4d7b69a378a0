package pl.ixrolor.ui.notification

/**
 * Stan Swipe Refresh
 */
class SwipeRefreshState(
    var isRefreshing: Boolean
)
