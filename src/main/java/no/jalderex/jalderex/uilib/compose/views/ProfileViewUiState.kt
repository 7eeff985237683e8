/*
 * Immutable profile-screen state whose defaults mean unauthorized, unregistered, not logging out,
 * no debug and forceRefresh zero.
 */
package no.jalderex.jalderex.uilib.compose.views

data class ProfileViewUiState(
    val forceRefresh: Long = 0L,
    val isUserAuthorized: Boolean = false,
    val isUserRegistered: Boolean = false,
    val isUserLoggingOut: Boolean = false,
    val profileName: String = "",
    val versionInfo: String = "",
    val enableDebug: Boolean = false
)
