/*
 * Immutable UI state holding the active notification rows, empty by default.
 */
package braroZa.components.views

data class NotificationCenterUiState(
    val activeMessages: List<NotificationCenterViewRowItem> = emptyList()
)
