/*
 * Renders a themed, scrollable list of receipts grouped under month headers, with an empty state,
 * a loading spinner and an optional load-more button. ReceiptsList chooses between an empty-state
 * column and a LazyColumn, and passes each receipt to ReceiptsListCard, which reports a tap by
 * handing the receipt's transactionID to the caller's callback. Loading and paging state come
 * entirely from the caller: isLoading and showLoadMore are read-only inputs, and onLoadMoreClick
 * only forwards the tap. A second card variant sizes its "show" pill from the font scale. Preview
 * functions feed both card layouts a fixed list of sample receipts.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.min

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.JalderexProgressCompose
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun ReceiptsList(
    receiptsList: List<ReceiptsListReceipt>,
    isLoading: Boolean,
    showLoadMore: Boolean,
    onReceiptClick: (String) -> Unit,
    onLoadMoreClick: () -> Unit,
) {
    AppTheme {
        // An empty list always takes this branch, so showLoadMore is ignored here and no load-more
        // button can appear until at least one receipt exists.
        if (receiptsList.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LocalDimensions.xlarge)
                    .padding(top = LocalDimensions.xxlarge),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With no receipts, isLoading chooses between the spinner and the "no receipts"
                // message. The message only appears once the caller reports it is no longer
                // loading.
                if (isLoading) {
                    JalderexProgressCompose(
                        modifier = Modifier
                            .width(140.dp)
                            .padding(vertical = LocalDimensions.xxxlarge),
                        initialDelay = 500L,
                    )
                } else {
                    Text(
                        text = stringResource(id = R.string.receipts_no_receipts_label),
                        modifier = Modifier
                            .padding(top = LocalDimensions.xxxlarge),
                        style = LocalTypography.headline1.copy(
                            color = LocalColors.labelPrimary,
                        )
                    )
                    // The explanatory body text is centered because it may wrap across several
                    // lines under the single-line headline.
                    Text(
                        text = stringResource(id = R.string.receipts_info_message_label),
                        modifier = Modifier.padding(top = LocalDimensions.large),
                        style = LocalTypography.body3.copy(
                            color = LocalColors.labelPrimary,
                        ),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        } else {
            // fillMaxHeight makes the list take the parent's full height and scroll inside it. The
            // horizontal padding applies to headers, cards and the footer alike.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(horizontal = LocalDimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // groupBy keeps keys in order of first appearance and keeps each group's receipts
                // in input order. Receipts with the same monthYear are merged even when they are
                // not adjacent, so header order follows the caller's sorting. With the sample
                // data, "Juni, 2023" comes first with one card, then "November, 2022" with two.
                val groupedByDate = receiptsList.groupBy {
                    it.monthYear
                }

                // Each month emits one header item followed by one item per receipt. No keys are
                // given, so items are tracked by position.
                groupedByDate.forEach { (monthYear, receipts) ->
                    item {
                        // fillMaxWidth keeps the header text left-aligned even though the column
                        // centers its children horizontally.
                        Text(
                            text = monthYear,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = LocalDimensions.xlarge),
                            style = LocalTypography.old_subHeadline1.copy(
                                color = LocalColors.labelPrimary,
                            )
                        )
                    }
                    // Every card receives the same onReceiptClick, so the caller tells receipts
                    // apart only by the transactionID it is passed.
                    items(receipts) { receipt ->
                        ReceiptsListCard(receipt = receipt, onReceiptClick)
                    }
                }
                // The footer item is emitted once, after all month groups, whether or not the
                // button is shown.
                item {
                    if (showLoadMore) {
                        // When the list is non-empty and isLoading is true, the loading state
                        // appears on this button, not as the empty-state spinner. If showLoadMore
                        // is false, that loading state is not visible at all.
                        MainButton(
                            textRes = R.string.receipts_load_more_button,
                            variant = MainButtonVariant.SECONDARY,
                            buttonSize = ButtonSize.MEDIUM,
                            modifier = Modifier
                                .padding(top = LocalDimensions.xxxlarge),
                            isLoading = isLoading,
                            onClick = {
                                onLoadMoreClick()
                            }
                        )
                    }
                    // The bottom spacer is always added, so the last card or the button never sits
                    // flush against the end of the scroll.
                    Spacer(modifier = Modifier.height(LocalDimensions.xxxxlarge))
                }
            }
        }
    }
}

/**
 * Draws one receipt as a bordered, tappable card: a header row with an icon, the purchase date and
 * a "show" pill, then a divider, then the route, ticket summary and price. Modifier order matters
 * here. The top padding comes first, so the gap between cards lies outside the border. Border and
 * background share the small shape. clickable follows them, so the whole visible card is the tap
 * target. The final padding insets the content inside the border.
 */
@Composable
fun ReceiptsListCard(
    receipt: ReceiptsListReceipt,
    onReceiptClick: (String) -> Unit
) {
    // Vertical gap between the header row, the divider and the content block.
    val spacing = LocalDimensions.medium

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalDimensions.large)
            .border(
                width = 1.dp,
                color = LocalColors.borderElevated,
                shape = LocalShapes.small,
            )
            .background(
                color = LocalColors.backgroundElevated,
                shape = LocalShapes.small,
            )
            .clickable { onReceiptClick(receipt.transactionID) }
            .padding(LocalDimensions.large),
        verticalArrangement = Arrangement.spacedBy(spacing, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        //Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalDimensions.large, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.fai_receipt),
                contentDescription = ""
            )
            // The inner row takes the width left after the icon and pushes the date and the pill
            // to its two ends.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets the date use at most the width left over after the
                // pill, without stretching to fill it. Together with a single line and ellipsis, a
                // long date or a large font scale truncates the date instead of squeezing the pill
                // out of the row.
                Text(
                    text = receipt.payedDate,
                    style = LocalTypography.body3.copy(
                        color = LocalColors.labelPrimary,
                    ),
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(end = LocalDimensions.small),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The pill has no click handler of its own, so tapping it falls through to the
                // card's clickable.
                Row(
                    modifier = Modifier
                        .border(
                            width = LocalDimensions.xxsmall,
                            color = LocalColors.borderSecondary,
                            shape = LocalShapes.large,
                        )
                        .padding(horizontal = LocalDimensions.large, vertical = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.generic_show),
                        style = LocalTypography.body3.copy(
                            color = LocalColors.labelPrimary,
                        )
                    )
                }
            }
        }
        //Divider
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(LocalColors.borderPrimary),
        )
        //Content
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.xsmall, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // Travel route
            Text(
                text = receipt.fromToStation,
                style = LocalTypography.headline4.copy(
                    color = LocalColors.labelPrimary,
                ),
            )
            // Ticket type
            Text(
                text = receipt.numTicketsAndType,
                style = LocalTypography.body3.copy(
                    color = LocalColors.labelPrimary,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Route and price set no maxLines, so they wrap; only the ticket summary is cut to one
            // line.
            Text(
                text = receipt.price,
                style = LocalTypography.headline4.copy(
                    color = LocalColors.labelPrimary,
                ),
            )
        }
    }
}

/**
 * showLoadMore is true here but has no effect, because the empty branch never draws the button.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
fun ReceiptsListEmptyPreview() {
    ReceiptsList(
        receiptsList = emptyList(),
        isLoading = false,
        showLoadMore = true,
        onReceiptClick = {},
        onLoadMoreClick = {},
    )
}

/**
 * The fontScale 2.0 preview checks how the date ellipsis and the wrapping route behave with
 * doubled text.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, showBackground = true, name = "fontScale 2.0", group = "Font scaling", fontScale = 2.0f)
fun ReceiptsListPreview() {
    ReceiptsList(
        receiptsList = sampleReceipts(),
        isLoading = false,
        showLoadMore = true,
        onReceiptClick = {},
        onLoadMoreClick = {},
    )
}

/**
 * Shows a non-empty list while loading: the cards stay visible and the loading state moves to the
 * load-more button.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
fun ReceiptsListProgressPreview() {
    ReceiptsList(
        receiptsList = sampleReceipts(),
        isLoading = true,
        showLoadMore = true,
        onReceiptClick = {},
        onLoadMoreClick = {},
    )
}

//region Extra

@Composable
fun DynamicShowButton() {
    // Scale sizes down with the font scale, capped at 0.6
    val scale = min(LocalConfiguration.current.fontScale, 0.6f)

    // scale is min(fontScale, 0.6), so it never exceeds 0.6. At font scale 1.0 or 2.0 it is 0.6,
    // and at 0.5 it is 0.5. The pill height is xxlarge multiplied by that factor.
    val buttonHeight = with(LocalDensity.current) { LocalDimensions.xxlarge * scale }
    val paddingHorizontalScaled = with(LocalDensity.current) { LocalDimensions.large * scale }
    // The font size is body3's size in sp times scale, rebuilt as sp. Because sp is multiplied by
    // the font scale again when drawn, a 14 sp body3 at font scale 1.5 becomes 8.4 sp and is drawn
    // like 12.6 dp.
    val scaledFontSize = with(LocalDensity.current) { LocalTypography.body3.fontSize.value.times(scale).sp }

    // Unlike the pill in ReceiptsListCard, this one has a fixed, scaled height rather than
    // vertical padding, and its text is centered vertically inside that height.
    Row(
        modifier = Modifier
            .height(buttonHeight)
            .border(
                width = LocalDimensions.xxsmall,
                color = LocalColors.borderSecondary,
                shape = LocalShapes.large,
            )
            .padding(horizontal = paddingHorizontalScaled),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.generic_show),
            style = LocalTypography.body3.copy(
                color = LocalColors.labelPrimary,
                fontSize = scaledFontSize,
            )
        )
    }
}

@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
fun DynamicShowButtonPreview() {
    DynamicShowButton()
}

/**
 * Same card layout as ReceiptsListCard, but it uses the scaled DynamicShowButton. Its date is
 * neither weighted nor limited to one line, and a weighted Spacer pushes the pill to the row's end
 * instead of a SpaceBetween row.
 */
@Composable
fun DynamicShowButtonReceiptsListCard(
    receipt: ReceiptsListReceipt,
    onReceiptClick: (String) -> Unit
) {
    val spacing = LocalDimensions.medium

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalDimensions.large)
            .border(
                width = 1.dp,
                color = LocalColors.borderElevated,
                shape = LocalShapes.small,
            )
            .background(
                color = LocalColors.backgroundElevated,
                shape = LocalShapes.small,
            )
            .clickable { onReceiptClick(receipt.transactionID) }
            .padding(LocalDimensions.large),
        verticalArrangement = Arrangement.spacedBy(spacing, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LocalDimensions.large, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.fai_receipt),
                contentDescription = ""
            )
            Text(
                text = receipt.payedDate,
                style = LocalTypography.body3.copy(
                    color = LocalColors.labelPrimary,
                ),
            )
            // The Spacer takes only the width left after the icon, the date and the pill are
            // measured, which pushes the pill to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            DynamicShowButton()
        }
        // Divider
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(LocalColors.borderPrimary),
        )
        // Content
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.xsmall, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // Travel route
            Text(
                text = receipt.fromToStation,
                style = LocalTypography.headline4.copy(
                    color = LocalColors.labelPrimary,
                ),
            )
            // Ticket type
            Text(
                text = receipt.numTicketsAndType,
                style = LocalTypography.body3.copy(
                    color = LocalColors.labelPrimary,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = receipt.price,
                style = LocalTypography.headline4.copy(
                    color = LocalColors.labelPrimary,
                ),
            )
        }
    }
}

/**
 * At font scale 1.5 the pill's scale still resolves to 0.6, since fontScale is above the cap.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, showBackground = true, name = "fontScale 1.5", group = "Font scaling", fontScale = 1.5f)
fun DynamicShowButtonReceiptsListCardPreview() {
    // Uses the first sample receipt, the June purchase.
    DynamicShowButtonReceiptsListCard(receipt = sampleReceipts().first(), onReceiptClick = {})
}

//endregion Extra

private fun sampleReceipts(): List<ReceiptsListReceipt> {
    // The three receipts share one transactionID, and the second and third share "November, 2022",
    // so the list preview shows two month headers. The long ticket summary of the third receipt
    // exercises the one-line ellipsis.
    return listOf(
        ReceiptsListReceipt(
            transactionID = "12345",
            monthYear = "Juni, 2023",
            payedDate = "Kjøpt 02.06.2023",
            fromToStation = "Oslo S - Oslo Lufthavn",
            numTicketsAndType = "2 voksen, 1 student",
            price = "575 kr",
        ),
        ReceiptsListReceipt(
            transactionID = "12345",
            monthYear = "November, 2022",
            payedDate = "Kjøpt 09.11.2022",
            fromToStation = "Oslo Lufthavn - Oslo S",
            numTicketsAndType = "1 voksen",
            price = "230 kr",
        ),
        ReceiptsListReceipt(
            transactionID = "12345",
            monthYear = "November, 2022",
            payedDate = "Kjøpt 06.11.2022",
            fromToStation = "Nationaltheatret - Oslo Lufthavn",
            numTicketsAndType = "2 student, 1 honnør, 2 voksen, 1 ungdom, 1 hentebillet, 1 vernepliktig",
            price = "920 kr",
        ),
    )
}
