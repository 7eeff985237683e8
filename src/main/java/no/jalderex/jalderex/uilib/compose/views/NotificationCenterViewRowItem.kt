/*
 * One notification row: an id, a title and a body as UiText, and a read flag.
 */
package no.jalderex.jalderex.uilib.compose.views

import no.jalderex.jalderex.uilib.compose.UiText

data class NotificationCenterViewRowItem(
    val messageId: Int,
    val titleText: UiText,
    val bodyText: UiText,
    val isRead: Boolean
)
