/*
 * Holds a header view's display state; the defaults give a title header with no texts and zero
 * notifications.
 */
package braroZa.components.views

data class HeaderViewUiState(
    val viewType: HeaderViewType = HeaderViewType.TITLE,
    val titleText: String? = null,
    val notificationText: String? = null,
    val numberOfNotifications: Int = 0,
    val contentDesc: String? = null
)
