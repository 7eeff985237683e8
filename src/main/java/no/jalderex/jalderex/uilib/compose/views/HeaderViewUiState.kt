/*
 * Immutable state for a header view, defaulting to the title type with no texts and zero
 * notifications.
 */
package no.jalderex.jalderex.uilib.compose.views

data class HeaderViewUiState(
    val viewType: HeaderViewType = HeaderViewType.TITLE,
    val titleText: String? = null,
    val notificationText: String? = null,
    val numberOfNotifications: Int = 0,
    val contentDesc: String? = null
)
