/*
 * Draws a screen header whose layout follows the viewType of a HeaderViewUiState: a centred
 * one-line title, a title with a tappable bell and count badge, or an information-style
 * InlineNotification. HeaderView first picks a container modifier for the view type and then picks
 * the content with a second `when` on the same value, so the two blocks have to stay in step when
 * a type changes. The bell and the notification button both call the single onNotificationClicked
 * callback. headerView adds the composable to a lazy list as one item, and the previews render
 * fixed states through HeaderPreview.
 */
package braroZa.components.views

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

import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.InlineNotification
import braroZa.components.compose.InlineNotificationVariant
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.localTypography
import braroZa.utils.extensions.customSemantics

import no.jalderex.jalderex.R

@Composable
fun HeaderView(
    uiState: HeaderViewUiState,
    onNotificationClicked: (() -> Unit)
) {
    // NOTIFICATION keeps a minimum height of 80dp but can grow with the message, plus 6dp top and
    // large bottom padding; any other type is fixed at exactly 80dp, so its title cannot push the
    // header taller.
    val modifier = when (uiState.viewType) {
        HeaderViewType.NOTIFICATION -> Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 80.dp)
            .padding(
                bottom = localDimensions.large,
                top = 6.dp
            )
        else -> Modifier
            .fillMaxWidth()
            .height(80.dp)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        when (uiState.viewType) {
            HeaderViewType.TITLE -> {
                // A null title is shown as an empty string, and a long one is cut to a single line
                // ending in an ellipsis.
                Text(
                    text = uiState.titleText ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = localTypography.headline2.copy(
                        color = localColors.labelPrimary
                    )
                )
            }
            HeaderViewType.TITLE_AND_BELL -> {
                Text(
                    text = uiState.titleText ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = localTypography.headline2.copy(
                        color = localColors.labelPrimary
                    )
                )

                // The bell Image has no contentDescription, so screen readers get their label from
                // this clickable wrapper's customSemantics instead.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            onNotificationClicked.invoke()
                        }
                        .customSemantics(description = stringResource(R.string.accessibility_message_center)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_bell),
                        contentDescription = null
                    )
                    // The badge appears only for a positive count; zero or negative hides it
                    // completely.
                    if (uiState.numberOfNotifications > 0) {
                        // One-digit counts get 4dp of end padding and 4dp of extra radius, while
                        // wider counts of 10 or more get 1dp and 2dp. For example, text 14px wide
                        // at density 2 with a single digit gives a radius of 7 + 8 = 15px.
                        val offset = if (uiState.numberOfNotifications < 10) 4.dp else 1.dp
                        val size = if (uiState.numberOfNotifications < 10) 4.dp else 2.dp
                        Text(
                            text = uiState.numberOfNotifications.toString(),
                            modifier = Modifier
                                .padding(end = offset)
                                .align(Alignment.TopEnd)
                                .drawBehind {
                                    // Inside drawBehind, `this.size` is the text's draw area,
                                    // while the bare `size` is the local Dp value. The circle is
                                    // drawn centred behind the digits in fixed red, whatever the
                                    // theme colours are.
                                    drawCircle(
                                        color = Color.Red,
                                        radius = (this.size.width / 2 + size.toPx()),
                                    )
                                },
                            style = localTypography.captionSmall.copy(
                                color = localColors.labelPrimary,
                                fontSize = 11.sp,
                            )
                        )
                    }
                }
            }
            HeaderViewType.NOTIFICATION -> {
                // Null notificationText or contentDesc turn into empty UiStrings, and the
                // notification's button sends its tap to the same callback as the bell.
                InlineNotification(
                    textOne = UiText.UiString(uiState.notificationText ?: ""),
                    variant = InlineNotificationVariant.INFORMATION,
                    hasButton = true,
                    accessibilityText = UiText.UiString(uiState.contentDesc ?: ""),
                    onClick = {
                        onNotificationClicked.invoke()
                    }
                )
            }
        }
    }
}


// LAZY IMPLEMENTATION

fun LazyListScope.headerView(
    uiState: HeaderViewUiState,
    onNotificationClicked: (() -> Unit)
) {
    // The header is added as a single keyless item that reads the uiState passed to headerView.
    item {
        HeaderView(
            uiState = uiState,
            onNotificationClicked = onNotificationClicked
        )
    }
}


// --- Previews ---

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun HeaderViewTitlePreview() {
    // TITLE preview: notificationText is null because only the NOTIFICATION branch reads it.
    HeaderPreview(
        HeaderViewUiState(
            viewType = HeaderViewType.TITLE,
            titleText = stringResource(R.string.plan_trip_title_label),
            notificationText = null
        )
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun HeaderViewBellPreview() {
    // A count of 2 takes the single-digit badge sizing.
    HeaderPreview(
        HeaderViewUiState(
            viewType = HeaderViewType.TITLE_AND_BELL,
            titleText = stringResource(R.string.tab_bar_item_title_profile),
            notificationText = null,
            numberOfNotifications = 2
        )
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun HeaderViewNotificationOneLinePreview() {
    // Short text that fits on one line inside the notification container.
    HeaderPreview(
        HeaderViewUiState(
            viewType = HeaderViewType.NOTIFICATION,
            titleText = stringResource(R.string.plan_trip_title_label),
            notificationText = "Preview of Planlagt avvik "
        )
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Composable
fun HeaderViewNotificationTwoLinesPreview() {
    // The repeated sentence wraps onto more lines, which shows the NOTIFICATION container growing
    // past its 80dp minimum.
    HeaderPreview(
        HeaderViewUiState(
            viewType = HeaderViewType.NOTIFICATION,
            titleText = stringResource(R.string.plan_trip_title_label),
            notificationText = "Preview of Planlagt avvik mellom Drammen og Asker on two lines. " +
                    "Preview of Planlagt avvik mellom Drammen og Asker on two lines."
        )
    )
}

@Composable
fun HeaderPreview(state: HeaderViewUiState) {
    // Shared preview wrapper that adds 16dp horizontal padding and a no-op click handler.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView(
            uiState = state,
            onNotificationClicked = {}
        )
    }
}
