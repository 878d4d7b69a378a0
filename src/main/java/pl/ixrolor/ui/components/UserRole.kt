/*
 * Roles that the role-gating helpers compare after toUserRole mapping.
 */
package pl.ixrolor.ui.components

enum class UserRole {
    ADMINISTRATOR,
    MANAGER,
    USER
}
