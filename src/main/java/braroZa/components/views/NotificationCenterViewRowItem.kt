package braroZa.components.views

import braroZa.components.UiText
import braroZa.room.entity.PushMessage

/**
 * Keeps the source PushMessage beside its display texts and read flag.
 */
data class NotificationCenterViewRowItem(
    val pushMessage: PushMessage,
    val titleText: UiText,
    val bodyText: UiText,
    val isRead: Boolean
)
