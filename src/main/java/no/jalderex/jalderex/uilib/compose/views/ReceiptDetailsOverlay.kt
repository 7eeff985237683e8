/*
 * Builds a receipt in Jetpack Compose in two forms: a dimmed, scrollable overlay with close, share
 * and send-to-email actions, and a plain white layout that captures its own bounds as a bitmap.
 * Both pass the same ReceiptDetails to ReceiptDetailsSection, which lays out the route and total,
 * one TicketDetailRow per basket entry, label/value rows split by dashed dividers, and a logo. The
 * overlay holds no state of its own for the send flow: the caller owns isSending and isSent and
 * gets user actions through callbacks. The screenshot composable writes its window bounds into a
 * state holder through setBounds during layout. A launched effect reads them back through
 * getBounds after a short delay, captures that region of the view, and hands the bitmap to its
 * callback. Sample data and previews cover a card payment, a payment with no card mask, and a
 * doubled font scale.
 */
package no.jalderex.jalderex.uilib.compose.views

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.DashedDivider
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.nonScaled
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.LightBorderElevated
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.extensions.ImageResult
import no.jalderex.jalderex.uilib.extensions.screenshot
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DashedDiv() {
    val dimens = LocalDimensions
    // The padding is only below the line, so the divider sits right under the previous element,
    // and the gap above it comes from that element's own bottom padding.
    DashedDivider(
        thickness = 1.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dimens.medium)
    )
}

/**
 * Full-width row for each label/value pair in the summary. The default SpaceBetween pushes the
 * first child to the start and the last child to the end. bottomPadding sets the gap before the
 * next row. Passing Arrangement.End right-aligns a single value, as the card-mask row does.
 * Because content runs in RowScope, callers may also use weight on children.
 */
@Composable
fun ReceiptDetailRow(bottomPadding: Dp = LocalDimensions.medium, horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = bottomPadding),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        content()
    }
}

/**
 * One basket line, laid out as a left group reading "quantity x typeAndPrice" with the line total
 * at the far right. Its 7.dp bottom gap is tighter than the summary rows, so the ticket lines read
 * as one block.
 */
@Composable
fun TicketDetailRow(ticket: ReceiptDetailsTicket) {
    val dimens = LocalDimensions

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // One base style is shared by all four texts; each copy changes only the baseline shift,
        // so size and colour stay consistent across the line.
        val style = LocalTypography.body3.nonScaled.copy(color = LocalColors.labelOpposite)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // BaselineShift takes a fraction of the font size, and a positive value moves text up.
            // The quantity, type and total go down by 0.06 and the "x" goes up by 0.06, so the "x"
            // sits 0.12 of the font size higher. At a 14sp font that is roughly 1.7sp.
            Text(
                text = ticket.quantity.toString(),
                modifier = Modifier
                    .padding(end = dimens.xsmall)
                    .wrapContentWidth(),
                overflow = TextOverflow.Ellipsis,
                style = style.copy(baselineShift = BaselineShift(-0.06f))
            )
            Text(
                text = "x",
                modifier = Modifier
                    .padding(end = dimens.xsmall),
                style = style.copy(baselineShift = BaselineShift(0.06f))
            )

            // There is no maxLines or overflow setting here, so a long type-and-price string wraps
            // inside the left group instead of being cut.
            Text(

                text = ticket.typeAndPrice,
                style = style.copy(baselineShift = BaselineShift(-0.06f))
            )
        }

        // This is the last child of the SpaceBetween row, so the total is always placed at the
        // right edge whatever the width of the left group.
        Text(
            text = ticket.totalAmount,
            style = style.copy(baselineShift = BaselineShift(-0.06f))
        )
    }
}

/**
 * Emits its children directly, with no container of its own, so it relies on the caller's Column
 * to stack them. Placed inside a Box or Row, its texts would overlap or sit side by side. Every
 * value comes from details as a ready-formatted string; no number is computed here.
 */
@Composable
fun ReceiptDetailsSection(details: ReceiptDetails) {
    val headlineStyle = LocalTypography.headline4.nonScaled.copy(color = LocalColors.darkGrey)
    val summaryStyle = LocalTypography.body3.nonScaled.copy(color = LocalColors.labelOpposite)
    val dimens = LocalDimensions
    Text(
        text = details.fromToStation,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dimens.small),
        style = headlineStyle
    )
    // Label and price are start-aligned with a large gap between them instead of spread apart. The
    // 23.dp bottom padding separates the total from the ticket list below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 23.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = R.string.receipt_detail_total_price),
            modifier = Modifier
                .padding(end = dimens.large),
            style = headlineStyle
        )
        Text(
            text = details.price,
            style = headlineStyle
        )
    }
    // One row per basket entry, in list order. An empty basket leaves only the spacer and divider
    // between the total and the summary rows.
    for (ticket in details.ticketBasket) {
        TicketDetailRow(ticket)
    }

    // Adds 1.dp to the last ticket row's 7.dp padding before the dashed divider.
    Spacer(modifier = Modifier.height(1.dp))

    DashedDiv()

    ReceiptDetailRow {
        Text(
            text = stringResource(id = R.string.receipt_detail_bought),
            style = summaryStyle
        )
        Text(
            text = details.payedDateTime,
            style = summaryStyle
        )
    }
    ReceiptDetailRow {
        Text(
            text = stringResource(id = R.string.receipt_detail_order_nbr),
            style = summaryStyle
        )
        Text(
            text = details.orderNbr,
            style = summaryStyle
        )
    }
    ReceiptDetailRow {
        Text(
            text = stringResource(id = R.string.receipt_detail_vat_perc),
            style = summaryStyle
        )
        Text(
            text = details.mvaAmount,
            style = summaryStyle
        )
    }
    // Uses the smaller bottom gap so that the optional card mask, when present, sits close under
    // the payment method it belongs to.
    ReceiptDetailRow(bottomPadding = dimens.small) {
        Text(
            text = stringResource(id = R.string.receipt_detail_paid_with),
            style = summaryStyle
        )
        Text(
            text = details.payedWith,
            style = summaryStyle
        )
    }
    // A null cardMask leaves this row out entirely, so the divider follows the paid-with row
    // directly, after its small gap. The card variant of the sample data shows the mask and the
    // other variant passes null.
    details.cardMask?.let {
        // A single child in an End-arranged row places the mask under the right-hand value column.
        ReceiptDetailRow(bottomPadding = dimens.small, horizontalArrangement = Arrangement.End) {
            Text(
                text = it,
                style = summaryStyle
            )
        }
    }
    DashedDiv()
    // Organization name and number come from string resources, not from details, so these two rows
    // read the same on every receipt.
    ReceiptDetailRow {
        Text(
            text = stringResource(id = R.string.receipt_detail_organization),
            style = summaryStyle
        )
        Text(
            text = stringResource(id = R.string.receipt_detail_organization_name),
            style = summaryStyle
        )
    }
    // The 18.dp gap separates the last text row from the logo below.
    ReceiptDetailRow(bottomPadding = 18.dp) {
        Text(
            text = stringResource(id = R.string.receipt_detail_org_nbr),
            style = summaryStyle
        )
        Text(
            text = stringResource(id = R.string.receipt_detail_organization_nbr),
            style = summaryStyle
        )
    }
    // The wrapping Column exists only to centre the fixed 96.dp logo horizontally inside the
    // section's full width.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ftg_logo_secondary_orange_dark),
            contentDescription = "",
            modifier = Modifier
                .width(96.dp)
        )
    }
}

/**
 * Draws a rounded bar with a dark slot across it, meant to sit behind the receipt paper. The
 * overlay stacks this header and the paper in one Box, and the paper starts 14.dp down, so the
 * paper is drawn over the lower part of the bar.
 */
@Composable
fun ReceiptPrinterHeader() {

    val boxHeight = LocalDimensions.xlarge

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(boxHeight)
                .clip(RoundedCornerShape(15.dp))
                .background(LightBorderElevated)
        )
        // Padding comes before clip and background, so the black strip is inset by the medium
        // dimension on each side. Align Center refers to this header's own Box, whose height is
        // set by the bar, so the slot is centred vertically in the bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(LocalDimensions.xsmall)
                .padding(horizontal = LocalDimensions.medium)
                .clip(RoundedCornerShape(LocalDimensions.xxsmall))
                .background(Color.Black)
                .align(Alignment.Center)
        )
    }
}

/**
 * Shows the receipt on a 70% black scrim, with share and send buttons below it. Tapping the scrim
 * or the close icon calls onCloseClick. isSending only drives the send button's loading state,
 * while isSent switches its label and icon. The buttons forward clicks without checking these
 * flags.
 */
@Composable
fun ReceiptDetailsOverlay(
    receipt: ReceiptDetails,
    isSending: Boolean = false,
    isSent: Boolean = false,
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
    onSendReceiptClick: () -> Unit

) {
    // A remembered source with indication set to null gives the scrim tap no ripple. It keeps the
    // same source object across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // The remembered scroll state keeps the position across recompositions. At large font scales
    // the receipt can be taller than the screen, and this lets it scroll.
    val scrollState = rememberScrollState()
    AppTheme {
        val dimens = LocalDimensions
        // The background is applied before the inset padding, so the dim colour also covers the
        // areas under the system bars. Scroll and click are applied before the outer padding, so
        // the padded margins are scrollable and tappable too. Children without their own click
        // handler do not take the tap, so touches on the receipt paper or the spacing also reach
        // onCloseClick.
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.7f))
                .windowInsetsPadding(WindowInsets.systemBars)
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(scrollState)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) { onCloseClick() }
                .padding(horizontal = dimens.small, vertical = dimens.xxxlarge),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                ReceiptPrinterHeader()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = dimens.large, end = dimens.large, top = 14.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Modifier order matters here. The first padding leaves an xlarge gap above
                    // the buttons outside the white area. The clip rounds only the bottom corners,
                    // so the top edge stays square where it meets the header. Background and inner
                    // padding then apply inside the clipped shape.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = dimens.xlarge)
                            .clip(RoundedCornerShape(bottomStart = dimens.small, bottomEnd = dimens.small))
                            .background(Color.White)
                            .padding(start = dimens.large, top = dimens.medium, end = dimens.large, bottom = 15.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This column uses End alignment only to push the close icon to the right
                        // edge.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = dimens.small),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.End
                        ) {
                            // The icon has its own clickable with the default indication. It calls
                            // the same onCloseClick as the scrim, so both paths close the overlay
                            // in the same way.
                            Image(
                                painter = painterResource(id = R.drawable.fai_circle_xmark_solid),
                                contentDescription = stringResource(id = R.string.generic_close),
                                modifier = Modifier.size(dimens.xlarge)
                                    .clickable { onCloseClick() },
                                colorFilter = ColorFilter.tint(color = LocalColors.backgroundSelected)

                            )
                        }
                        ReceiptDetailsSection(details = receipt)
                    }
                }

            }






            // Weights share the row width left after the large spacing, in a 37/63 ratio. For
            // example, 300dp of free width gives about 111dp for share and 189dp for send.
            Row(
                modifier = Modifier
                    .padding(horizontal = dimens.large),
                horizontalArrangement = Arrangement.spacedBy(dimens.large),
                verticalAlignment = Alignment.Top
            ) {
                MainButton(
                    textRes = R.string.generic_share,
                    variant = MainButtonVariant.SECONDARY,
                    buttonSize = ButtonSize.BIG,
                    modifier = Modifier.weight(0.37f),
                    iconRes = R.drawable.fai_arrow_up_from_square,
                    onClick = { onShareClick() }
                )
                // isSent chooses both the label and the icon, and isSending is passed through as
                // the loading flag. The two are independent inputs that the caller keeps
                // consistent.
                MainButton(
                    textRes = if (isSent) R.string.generic_sent else R.string.receipt_detail_send_to_email,
                    variant = MainButtonVariant.PRIMARY,
                    buttonSize = ButtonSize.BIG,
                    modifier = Modifier.weight(0.63f),
                    isLoading = isSending,
                    iconRes = if (isSent) R.drawable.fai_envelope_circle_check else R.drawable.fai_envelope,
                    onClick = { onSendReceiptClick() }
                )
            }
        }
    }
}



/**
 * Lays out the receipt on white with a title and no buttons, purely so it can be captured. Keyed
 * on Unit, the effect runs once when this enters composition. onShareClick receives the bitmap at
 * most once. If the bounds are missing or empty, or the capture does not succeed, nothing is
 * reported and no retry happens.
 */
@Composable
fun ReceiptDetailsScreenshot(
    receipt: ReceiptDetails,
    onShareClick: (Bitmap) -> Unit
) {
    val view = LocalView.current
    // Holds the latest window-space bounds of the receipt box; it stays null until the first
    // layout pass. It is only read inside the effect, not during composition, so writing it from
    // layout callbacks does not trigger recomposition.
    val rect = remember { mutableStateOf<Rect?>(null) }

    // Use LaunchedEffect to safely execute the screenshot function in a coroutine scope.
    LaunchedEffect(Unit) {
        // Wait briefly before reading the captured bounds.
        delay(20)

        // If layout has not happened by now, this is null and the capture is skipped.
        val currentRect = getBounds(rect)
        // Both width and height must be non-zero, so collapsed bounds such as a Rect of (0, 0, 0,
        // 0) are never passed to the capture.
        if (currentRect != null && (currentRect.right - currentRect.left != 0f) && (currentRect.bottom - currentRect.top != 0f)) {
            val result: ImageResult = view.screenshot(currentRect)
            // Any result other than Success is dropped without a callback.
            if (result is ImageResult.Success) {

                // After successfully taking the screenshot, call the provided onShareClick callback.
                onShareClick(result.data)
            }
        }
    }
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color.White)
                .padding(horizontal = LocalDimensions.large, vertical = LocalDimensions.xxxlarge),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The bounds are measured on this clipped box, so the captured area covers the inner
            // padding and the card's shadow but not the outer page padding. onGloballyPositioned
            // fires again whenever the box moves, keeping the holder at its newest position, but
            // the effect reads it only once.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(LocalDimensions.medium))
                    .background(Color.White)
                    .onGloballyPositioned { coordinates ->
                        // Capture the bounds of this layout in the window.
                        // These bounds are then used for the screenshot.
                        setBounds(rect, coordinates.boundsInWindow())
                    },
                contentAlignment = Alignment.TopStart
            ) {

                // The small padding leaves room inside the measured box for the 4.dp shadow drawn
                // by the card below, so the shadow is included in the screenshot.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(LocalDimensions.small),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The shadow is applied before the clip so it renders outside the card's shape
                    // instead of being cut off.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(4.dp, LocalShapes.small)
                            .clip(LocalShapes.small)
                            .background(Color.White)
                            .padding(horizontal = LocalDimensions.large, vertical = 15.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(id = R.string.receipt_title_label),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 14.dp),
                            textAlign = TextAlign.Center,
                            style = LocalTypography.headline4.nonScaled.copy(
                                color = LocalColors.backgroundSelected
                            )
                        )
                        ReceiptDetailsSection(details = receipt)
                    }
                }
            }
        }
    }
}

/**
 * Thin accessors for the bounds holder, used by the capture effect and the layout callback so both
 * go through the same state object.
 */
internal fun getBounds(boundsState: MutableState<Rect?>): Rect? = boundsState.value
internal fun setBounds(boundsState: MutableState<Rect?>, newBounds: Rect?) {
    boundsState.value = newBounds
}



/**
 * With the flag set, there is no card mask, so the mask row is left out. Otherwise a masked card
 * number is shown. Each ticket's total is its quantity times the unit price in its label; for
 * example, 2 at 230 gives 460.
 */
internal fun createSampleDetails(isVipps: Boolean = false): ReceiptDetails = ReceiptDetails(
    fromToStation = "Lillestr\u00f8m - Oslo Lufthavn",
    price = "NOK 575",
    payedDateTime = "02.06.2023 10:28",
    orderNbr = "4239 6715",
    mvaAmount = "NOK 69",
    payedWith = if (isVipps) "Vipps" else "DNB Visa Debit",
    cardMask = if (isVipps) null else "**** **** **** 7231", // no card shown for vipps
    listOf(
        ReceiptDetailsTicket(
            quantity = 2,
            typeAndPrice = "Voksen (NOK 230)",
            totalAmount = "NOK 460"
        ),
        ReceiptDetailsTicket(
            quantity = 1,
            typeAndPrice = "Student (NOK 115)",
            totalAmount = "NOK 115"
        ),
        ReceiptDetailsTicket(
            quantity = 1,
            typeAndPrice = "Senior (NOK 115)",
            totalAmount = "NOK 115"
        ),
        ReceiptDetailsTicket(
            quantity = 1,
            typeAndPrice = "Kiss and fly (NOK 240)",
            totalAmount = "NOK 240"
        )
    )
)


/**
 * Preview on a fixed small device with card payment, which checks that the full overlay fits a
 * short screen.
 */
@Preview(name = "NEXUS_5", locale = "nb", device = "id:Nexus 5")
@Composable
private fun ReceiptDetailsOverlayN5Preview() {
    val details = createSampleDetails()
    ReceiptDetailsOverlay(
        receipt = details,
        isSending = false,
        isSent = false,
        onCloseClick = {},
        onShareClick = {},
        onSendReceiptClick = {}
    )
}

/**
 * Same device with the flag set, which shows the layout without the card-mask row.
 */
@Preview(name = "NEXUS_5", locale = "nb", device = "id:Nexus 5")
@Composable
private fun ReceiptDetailsOverlayN5VippsPreview() {
    val details = createSampleDetails(true)
    ReceiptDetailsOverlay(
        receipt = details,
        isSending = false,
        isSent = false,
        onCloseClick = {},
        onShareClick = {},
        onSendReceiptClick = {}
    )
}

/**
 * The doubled font scale checks text wrapping and that the overlay scrolls when the receipt
 * outgrows the screen.
 */
@Preview(name = "regular", locale = "nb")
@Preview(name = "fontScale 2.0f", locale = "nb", fontScale = 2.0f)
@Composable
private fun ReceiptDetailsOverlayPreview() {
    val details = createSampleDetails()
    ReceiptDetailsOverlay(
        receipt = details,
        isSending = false,
        isSent = false,
        onCloseClick = {},
        onShareClick = {},
        onSendReceiptClick = {}
    )
}

/**
 * Previews the capture layout at both font scales; onShareClick is a no-op, so any captured bitmap
 * is discarded.
 */
@Preview(name = "screenshot regular", locale = "nb")
@Preview(name = "screenshot fontScale 2.0f", locale = "nb", fontScale = 2.0f)
@Composable
private fun ReceiptDetailsScreenshotPreview() {
    val details = createSampleDetails()
    ReceiptDetailsScreenshot(
        receipt = details,
        onShareClick = {}
    )
}
