/*
 * Draws an 80 dp high, full-width header whose content depends on uiState.viewType: a centred
 * one-line title, a title with a bell and a red count badge, or an inline information
 * notification. The bell and the notification both send clicks through one remembered Debouncer to
 * onNotificationClicked. The headerView extension puts HeaderView into a lazy list as a single
 * item. HeaderPreview and the four preview functions render each variant from fixed sample states,
 * inside 16 dp of horizontal padding and with a click handler that does nothing.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.InlineNotification
import no.jalderex.jalderex.uilib.compose.components.InlineNotificationVariant
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.extensions.Debouncer
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun HeaderView(
    uiState: HeaderViewUiState,
    onNotificationClicked: () -> Unit,
) {
    // remember keeps the same Debouncer instance across recompositions, so successive clicks on
    // the bell or on the notification all go through one instance.
    val debouncer = remember { Debouncer() }
    // NOTIFICATION sets only a minimum height of 80 dp, so the box can grow when the notification
    // text wraps, as in the two-line preview. It also adds 6 dp of top padding and
    // LocalDimensions.large of bottom padding. The other view types are fixed at exactly 80 dp.
    val heightModifier = when (uiState.viewType) {
        HeaderViewType.NOTIFICATION ->
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 80.dp)
                .padding(top = 6.dp, bottom = LocalDimensions.large)
        else ->
            Modifier
                .fillMaxWidth()
                .height(80.dp)
    }
    Box(
        modifier = heightModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // This when is a statement, so any view type not listed here leaves the box empty.
        when (uiState.viewType) {
            HeaderViewType.TITLE -> {
                // A null title is shown as an empty string. One line with an ellipsis keeps a long
                // title from growing past the fixed 80 dp height.
                Text(
                    text = uiState.titleText ?: "",
                    style = LocalTypography.headline2.copy(
                        color = LocalColors.labelPrimary,
                    ),
                    modifier = Modifier.align(Alignment.Center),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            HeaderViewType.TITLE_AND_BELL -> {
                Text(
                    text = uiState.titleText ?: "",
                    style = LocalTypography.headline2.copy(
                        color = LocalColors.labelPrimary,
                    ),
                    modifier = Modifier.align(Alignment.Center),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // This box sits at the end edge of the same area as the centred title. Its click
                // handler and semantics cover both the bell and the badge. The Image has a null
                // contentDescription, and the box instead passes a string resource to
                // customSemantics.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(
                            // Debounce the click action to prevent double click.
                            onClick = { debouncer.run { onNotificationClicked() } }
                        )
                        .customSemantics(stringResource(id = R.string.accessibility_message_center))
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_bell),
                        contentDescription = null
                    )
                    val numberOfNotifications = uiState.numberOfNotifications
                    // A count of zero or less shows no badge.
                    if (numberOfNotifications > 0) {
                        // Single-digit counts get more end padding and a larger extra radius. For
                        // example, 5 gives 4 dp of padding and a circle radius of half the text
                        // width plus 4 dp. A count of 12 gives 1 dp and half the width plus 2 dp,
                        // because the wider text already enlarges the circle.
                        val paddingEnd = if (numberOfNotifications < 10) 4.dp else 1.dp
                        val radius = if (numberOfNotifications < 10) 4.dp else 2.dp
                        Text(
                            text = numberOfNotifications.toString(),
                            modifier = Modifier
                                .padding(end = paddingEnd)
                                .align(Alignment.TopEnd)
                                .drawBehind {
                                    // The circle uses the text width as its base diameter and is
                                    // centred on the text bounds, so it grows with the number of
                                    // digits. drawBehind does not change the layout size, so the
                                    // circle can reach past the text bounds. The badge colour is a
                                    // fixed red, not taken from LocalColors.
                                    val diameter = size.width
                                    drawCircle(
                                        color = Color.Red,
                                        radius = (diameter / 2) + radius.toPx()
                                    )
                                },
                            style = LocalTypography.captionSmall.copy(
                                color = LocalColors.labelPrimary,
                                fontSize = 11.sp
                            )
                        )
                    }
                }
            }
            HeaderViewType.NOTIFICATION -> {
                // A null notification text or content description becomes an empty string. The
                // button is always shown, and its click is debounced like the bell's.
                InlineNotification(
                    textOne = UiText.UiString(uiState.notificationText ?: ""),
                    variant = InlineNotificationVariant.INFORMATION,
                    showButton = true,
                    semanticsText = UiText.UiString(uiState.contentDesc ?: ""),
                    // Debounce the click action to prevent double click.
                    onClick = { debouncer.run { onNotificationClicked() } }
                )
            }
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default"
)
@Composable
fun HeaderViewTitlePreview() {
    HeaderPreview(
        state = HeaderViewUiState(
            viewType = HeaderViewType.TITLE,
            titleText = stringResource(id = R.string.plan_trip_title_label),
            notificationText = null
        )
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default"
)
@Composable
fun HeaderViewBellPreview() {
    // A count of 2 renders the single-digit badge sizing.
    HeaderPreview(
        state = HeaderViewUiState(
            viewType = HeaderViewType.TITLE_AND_BELL,
            titleText = stringResource(id = R.string.tab_bar_item_title_profile),
            notificationText = null,
            numberOfNotifications = 2
        )
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default"
)
@Composable
fun HeaderViewNotificationOneLinePreview() {
    // A short text keeps the notification at or near the 80 dp minimum height.
    HeaderPreview(
        state = HeaderViewUiState(
            viewType = HeaderViewType.NOTIFICATION,
            titleText = stringResource(id = R.string.plan_trip_title_label),
            notificationText = "Preview of Planlagt avvik "
        )
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default"
)
@Composable
fun HeaderViewNotificationTwoLinesPreview() {
    // The long text wraps, which shows the NOTIFICATION layout growing past its minimum height.
    HeaderPreview(
        state = HeaderViewUiState(
            viewType = HeaderViewType.NOTIFICATION,
            titleText = stringResource(id = R.string.plan_trip_title_label),
            notificationText = "Preview of Planlagt avvik mellom Drammen og Asker on two lines" +
                    ". Preview of Planlagt avvik mellom Drammen og Asker on two lines."
        )
    )
}

/**
 * Shared preview wrapper: adds 16 dp of horizontal padding and passes a click handler that does
 * nothing.
 */
@Composable
fun HeaderPreview(
    state: HeaderViewUiState
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        HeaderView(
            uiState = state,
            onNotificationClicked = {}
        )
    }
}

/**
 * Adds exactly one lazy-list item holding HeaderView, so a header can be placed at the start of a
 * LazyColumn's content alongside its other items.
 */
fun LazyListScope.headerView(
    uiState: HeaderViewUiState,
    onNotificationClicked: () -> Unit,
) {
    item {
        HeaderView(
            uiState = uiState,
            onNotificationClicked = onNotificationClicked
        )
    }
}
