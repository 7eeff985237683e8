/*
 * Renders the notification centre from a UI state: a top bar with a back arrow, then either an
 * empty-state message or a lazily built list. The messages are split by their read flag once per
 * composition, and each group is added with its own surrounding items only when it has entries.
 * MessageRow adapts one row item to the library's TextBoxList and turns its click into the row's
 * message id.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.TextBoxList
import no.jalderex.jalderex.uilib.compose.components.TopNavigationBar
import no.jalderex.jalderex.uilib.compose.theme.*

/**
 * The message list: unread messages under the "new" header, then read ones under the "read"
 * header. A row click passes the message id on; the bar's back arrow calls onBack.
 */
@Composable
fun NotificationCenterView(
    uiState: NotificationCenterUiState,
    onBack: () -> Unit,
    onMessageClick: (Int) -> Unit,
) {
    // Both filters keep the order of activeMessages, so each group shows in the state's order.
    val newMessages = uiState.activeMessages.filter { !it.isRead }
    val readMessages = uiState.activeMessages.filter { it.isRead }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.backgroundPrimary)
    ) {
        TopNavigationBar(
            titleText = UiText.UiStringResource(R.string.messages),
            leftIcon = R.drawable.fai_arrow_left,
            onLeftClick = onBack,
        )
        // The check uses the full list, so the placeholder shows only when there are no messages
        // at all.
        if (uiState.activeMessages.isEmpty()) {
            Column(modifier = Modifier.padding(LocalDimensions.large)) {
                Text(
                    text = stringResource(R.string.no_active_messages_title),
                    style = localTypography.headline2.copy(color = LocalColors.labelPrimary),
                )
                Text(
                    text = stringResource(R.string.no_active_messages_body),
                    style = localTypography.body3.copy(color = LocalColors.labelPrimary),
                )
            }
        } else {
            LazyColumn(modifier = Modifier.padding(horizontal = LocalDimensions.large)) {
                // Fixed leading and trailing items frame the list whatever the groups contain.
                item(content = ComposableSingletonsNotificationCenterViewKt.`lambda$1575403490`)
                // The unread group and its surrounding items are skipped when every message is
                // read.
                if (newMessages.isNotEmpty()) {
                    item(content = ComposableSingletonsNotificationCenterViewKt.`lambda$1470342653`)
                    items(newMessages) { MessageRow(it, onMessageClick) }
                    item(content = ComposableSingletonsNotificationCenterViewKt.`lambda$-1016461772`)
                }
                // Likewise, nothing for read messages is added when none are read.
                if (readMessages.isNotEmpty()) {
                    item(content = ComposableSingletonsNotificationCenterViewKt.`lambda$1787266165`)
                    items(readMessages) { MessageRow(it, onMessageClick) }
                }
                item(content = ComposableSingletonsNotificationCenterViewKt.`lambda$1162754777`)
            }
        }
    }
}

/**
 * Each row gets a small bottom gap and passes isRead through to TextBoxList.
 */
@Composable
private fun MessageRow(row: NotificationCenterViewRowItem, onMessageClick: (Int) -> Unit) {
    // The click lambda captures the row's messageId, so the callback receives the id rather than
    // the row.
    TextBoxList(
        titleText = row.titleText,
        bodyText = row.bodyText,
        modifier = Modifier.padding(bottom = LocalDimensions.small),
        isRead = row.isRead,
        onClick = { onMessageClick(row.messageId) },
    )
}
