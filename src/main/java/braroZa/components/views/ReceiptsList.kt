/*
 * Draws a receipt history screen in Jetpack Compose. ReceiptsList takes a list, a loading flag and
 * a load-more flag from the caller and holds no state of its own. It shows either an empty or
 * loading placeholder, or a lazy list of cards grouped under month headers with an optional
 * load-more button at the end. Tapping a card passes that receipt's transactionID to the caller's
 * callback, and the button only reports the click, so fetching more receipts happens outside this
 * code. A second card variant uses DynamicShowButton, which scales with the font scale, and
 * preview functions feed a private sample list into all of these.
 */
package braroZa.components.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import braroZa.components.compose.AppTheme
import braroZa.components.compose.ButtonSize
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.localShapes
import braroZa.components.compose.localTypography
import no.jalderex.jalderex.R

/**
 * The isLoading flag does two jobs. With an empty list it replaces the empty-state message with a
 * progress indicator. With a non-empty list the cards stay visible and the flag only goes to the
 * load-more button.
 */
@Composable
internal fun ReceiptsList(
    receiptsList: List<ReceiptsListReceipt>,
    isLoading: Boolean,
    showLoadMore: Boolean,
    onReceiptClick: (String) -> Unit,
    onLoadMoreClick: () -> Unit
) {
    AppTheme {
        when {
            // The empty check is tested first, so an empty list never reaches the LazyColumn. In
            // this branch showLoadMore is ignored: no load-more button appears even when it is
            // true, as ReceiptsListEmptyPreview shows.
            receiptsList.isEmpty() -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localDimensions.xlarge)
                    .padding(top = localDimensions.xxlarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (isLoading) {
                    JalderexProgressCompose(
                        modifier = Modifier
                            .width(140.dp)
                            .padding(vertical = localDimensions.xxxlarge),
                        delayMillis = 500L
                    )
                } else {
                    // This is the not-loading empty state: a headline followed by a centred
                    // explanatory text, both read from string resources.
                    Text(
                        modifier = Modifier.padding(top = localDimensions.xxxlarge),
                        text = stringResource(R.string.receipts_no_receipts_label),
                        style = localTypography.headline1.copy(color = localColors.labelPrimary)
                    )

                    Text(
                        modifier = Modifier.padding(top = localDimensions.large),
                        text = stringResource(R.string.receipts_info_message_label),
                        textAlign = TextAlign.Center,
                        style = localTypography.body3.copy(color = localColors.labelPrimary)
                    )
                }
            }
            else -> LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(horizontal = localDimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // groupBy keeps keys in the order they first appear and keeps each group's
                // receipts in input order, so nothing is sorted here. With SampleReceipts this
                // gives a "Juni, 2023" header with one card, then a "November, 2022" header with
                // two cards. A month that appears again later in the input is merged under its
                // first header rather than getting a second one.
                receiptsList.groupBy { it.monthYear }.forEach { (monthYear, receiptsForMonth) ->
                    item {
                        Text(
                            text = monthYear,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = localDimensions.xlarge),
                            style = localTypography.old_subHeadline1.copy(color = localColors.labelPrimary)
                        )
                    }

                    // No key is given, so Compose tracks these cards by their position in the list
                    // rather than by transactionID.
                    items(receiptsForMonth) { receipt ->
                        ReceiptsListCard(
                            receipt = receipt,
                            onReceiptClick = onReceiptClick
                        )
                    }
                }

                // This trailing item is always emitted, even when showLoadMore is false. The
                // Spacer below therefore always leaves xxxxlarge space after the last card.
                item {
                    if (showLoadMore) {
                        // isLoading is passed through here, so while a load is running the button
                        // can show its loading state in place while the existing cards stay on
                        // screen.
                        MainButton(
                            textResId = R.string.receipts_load_more_button,
                            variant = MainButtonVariant.SECONDARY,
                            buttonSize = ButtonSize.MEDIUM,
                            isLoading = isLoading,
                            modifier = Modifier.padding(top = localDimensions.xxxlarge),
                            onClick = { onLoadMoreClick() }
                        )
                    }
                    Spacer(modifier = Modifier.height(localDimensions.xxxxlarge))
                }
            }
        }
    }
}

/**
 * Draws one receipt card: a header row with icon, paid date and a "show" label, a divider, and
 * then route, ticket summary and price. Modifier order matters here. The top padding comes before
 * border, background and clickable, so the gap above the card is outside it and not tappable. The
 * final padding comes after clickable, so the card's inner spacing is part of the tap area.
 */
@Composable
fun ReceiptsListCard(receipt: ReceiptsListReceipt, onReceiptClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = localDimensions.large)
            .border(1.dp, localColors.borderElevated, localShapes.small)
            .background(localColors.backgroundElevated, localShapes.small)
            .clickable {
                onReceiptClick(receipt.transactionID)
            }
            .padding(localDimensions.large),
        verticalArrangement = Arrangement.spacedBy(localDimensions.medium, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(localDimensions.large, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.fai_receipt),
                contentDescription = ""
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets the date be shorter than the space left over,
                // while capping it at that space. A long date is cut to one line with an ellipsis,
                // and SpaceBetween keeps the "show" label pushed to the right end.
                Text(
                    text = receipt.payedDate,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(end = localDimensions.small),
                    style = localTypography.body3.copy(color = localColors.labelPrimary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The "show" label is a bordered pill with no click handler of its own. Tapping it
                // reaches the card's clickable like any other part of the card.
                Row(
                    modifier = Modifier
                        .border(localDimensions.xxsmall, localColors.borderSecondary, localShapes.large)
                        .padding(horizontal = localDimensions.large, vertical = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.generic_show),
                        style = localTypography.body3.copy(color = localColors.labelPrimary)
                    )
                }
            }
        }
        // A 1 dp full-width line separates the header row from the trip details.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(localColors.borderPrimary)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(localDimensions.xsmall, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = receipt.fromToStation,
                style = localTypography.headline4.copy(color = localColors.labelPrimary)
            )
            // Only the ticket summary is limited to one line. A long summary such as the third
            // sample's is ellipsized, while the station names and price may wrap.
            Text(
                text = receipt.numTicketsAndType,
                style = localTypography.body3.copy(color = localColors.labelPrimary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = receipt.price,
                style = localTypography.headline4.copy(color = localColors.labelPrimary)
            )
        }
    }
}

/**
 * Renders the filled list at default size and at fontScale 2.0 to check the date ellipsis and text
 * wrapping under large fonts.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, fontScale = 2f, group = "Font scaling", name = "fontScale 2.0", showBackground = true)
fun ReceiptsListPreview() {
    ReceiptsList(
        receiptsList = SampleReceipts,
        isLoading = false,
        showLoadMore = true,
        onReceiptClick = {
            /* no-op */
        },
        onLoadMoreClick = {
            /* no-op */
        }
    )
}

/**
 * A non-empty list with isLoading true: the cards remain and only the load-more button reflects
 * loading.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
fun ReceiptsListProgressPreview() {
    ReceiptsList(
        receiptsList = SampleReceipts,
        isLoading = true,
        showLoadMore = true,
        onReceiptClick = {
            /* no-op */
        },
        onLoadMoreClick = {
            /* no-op */
        }
    )
}

/**
 * An empty list with isLoading false shows the message; showLoadMore = true has no visible effect
 * in this case.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
fun ReceiptsListEmptyPreview() {
    ReceiptsList(
        receiptsList = emptyList(),
        isLoading = false,
        showLoadMore = true,
        onReceiptClick = {
            /* no-op */
        },
        onLoadMoreClick = {
            /* no-op */
        }
    )
}

@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
fun DynamicShowButtonPreview() {
    DynamicShowButton()
}

/**
 * "Show" button whose height, padding and text size follow the font scale, with the factor capped at 0.6.
 */
@Composable
fun DynamicShowButton() {
    // Because of coerceAtMost the factor never exceeds 0.6. A fontScale of 1.0 or 2.0 both give
    // 0.6, and 0.5 gives 0.5, so the button is always at most 60% of its base token sizes.
    val dynamicScale = (LocalConfiguration.current.fontScale).coerceAtMost(0.6f)
    // Multiplying a Dp by a float gives a Dp, so height and horizontal padding shrink by the same
    // factor. For example, at fontScale 1.5 the height is xxlarge × 0.6.
    val height = with(LocalDensity.current) { localDimensions.xxlarge * dynamicScale }
    val horizontalPadding = with(LocalDensity.current) { localDimensions.large * dynamicScale }
    // This takes body3's raw size number, multiplies it by the factor and turns it back into sp.
    // If body3 were 14 sp, the result would be 8.4 sp, which Compose then still scales by the
    // device font scale when drawing.
    val fontSize = with(LocalDensity.current) { (localTypography.body3.fontSize.value * dynamicScale).sp }

    Row(
        modifier = Modifier
            .height(height)
            .border(
                localDimensions.xxsmall,
                localColors.borderSecondary,
                localShapes.large
            )
            .padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.generic_show),
            style = localTypography.body3.copy(
                color = localColors.labelPrimary,
                fontSize = fontSize
            )
        )
    }
}

/**
 * Compares the scaled button inside a card at fontScale 1.0 and 1.5.
 */
@Composable
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, fontScale = 1.5f, group = "Font scaling", name = "fontScale 1.5", showBackground = true)
fun DynamicShowButtonReceiptsListCardPreview() {
    DynamicShowButtonReceiptsListCard(receipt = SampleReceipts.first(), onReceiptClick = {})
}

/**
 * This card has the same layout and click behaviour as ReceiptsListCard except for the header row.
 * Here the date has no weight or line limit, and a weighted Spacer pushes DynamicShowButton to the
 * end instead of using SpaceBetween.
 */
@Composable
fun DynamicShowButtonReceiptsListCard(receipt: ReceiptsListReceipt, onReceiptClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = localDimensions.large)
            .border(1.dp, localColors.borderElevated, localShapes.small)
            .background(localColors.backgroundElevated, localShapes.small)
            .clickable {
                onReceiptClick(receipt.transactionID)
            }
            .padding(localDimensions.large),
        verticalArrangement = Arrangement.spacedBy(localDimensions.medium, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(localDimensions.large, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.fai_receipt),
                contentDescription = ""
            )

            Text(
                text = receipt.payedDate,
                style = localTypography.body3.copy(color = localColors.labelPrimary)
            )

            // With fill = true the Spacer takes all width left after the icon, date and button are
            // measured, which places the button at the row's right edge. The row's spacedBy gap is
            // also applied on both sides of the Spacer.
            Spacer(Modifier.weight(1F, fill = true))

            DynamicShowButton()
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(localColors.borderPrimary)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(localDimensions.xsmall, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = receipt.fromToStation,
                style = localTypography.headline4.copy(color = localColors.labelPrimary)
            )
            Text(
                text = receipt.numTicketsAndType,
                style = localTypography.body3.copy(color = localColors.labelPrimary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = receipt.price,
                style = localTypography.headline4.copy(color = localColors.labelPrimary)
            )
        }
    }
}

/**
 * The custom getter builds a new list each time it is read. It is private to this file and read
 * only by the preview functions above.
 */
private val SampleReceipts: List<ReceiptsListReceipt>
    get() = listOf(
        ReceiptsListReceipt(
            "12345",
            "Juni, 2023",
            "Kj\u00f8pt 02.06.2023",
            "Oslo S - Oslo Lufthavn",
            "2 voksen, 1 student",
            "575 kr"
        ),
        ReceiptsListReceipt(
            "12345",
            "November, 2022",
            "Kj\u00f8pt 09.11.2022",
            "Oslo Lufthavn - Oslo S",
            "1 voksen",
            "230 kr"
        ),
        ReceiptsListReceipt(
            "12345",
            "November, 2022",
            "Kj\u00f8pt 06.11.2022",
            "Nationaltheatret - Oslo Lufthavn",
            "2 student, 1 honn\u00f8r, 2 voksen, 1 ungdom, 1 hentebillet, 1 vernepliktig",
            "920 kr"
        )
    )
