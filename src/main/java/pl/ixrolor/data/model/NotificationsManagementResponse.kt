/*
 * Pairs one page of NotificationManagement entries with its PaginationMeta.
 */
package pl.ixrolor.data.model

data class NotificationsManagementResponse(
    val notifications: List<NotificationManagement>,
    val meta: PaginationMeta
)
