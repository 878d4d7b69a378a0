/*
 * Holds one page of user list items with its pagination info.
 */
package pl.ixrolor.data.model

data class UsersListResponse(
    var users: List<UserListItem>,
    var pagination: PaginationInfo
)
