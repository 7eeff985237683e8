/*
 * Holds the rows shown by the notification center, empty by default.
 */
package no.jalderex.jalderex.uilib.compose.views

data class NotificationCenterUiState(
    val activeMessages: List<NotificationCenterViewRowItem> = emptyList()
)
