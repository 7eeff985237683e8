/*
 * Immutable profile view state; every field has a default, so ProfileViewUiState() is a valid
 * starting state.
 */
package braroZa.components.views

data class ProfileViewUiState(
    val forceRefresh: Long = 0,
    val isUserAuthorized: Boolean = false,
    val isUserRegistered: Boolean = false,
    val profileName: String = "",
    val versionInfo: String = "",
    val enableDebug: Boolean = false,
)
