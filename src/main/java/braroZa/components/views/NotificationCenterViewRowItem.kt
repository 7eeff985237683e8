/*
 * One notification row: a PushMessage, its UiText title and body, and whether it is read.
 */
package braroZa.components.views

import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.room.entity.PushMessage

data class NotificationCenterViewRowItem(
    val pushMessage: PushMessage,
    val titleText: UiText,
    val bodyText: UiText,
    val isRead: Boolean
)
