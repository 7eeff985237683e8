/*
 * Renders a ticket receipt in two forms that share one body. The first is an interactive overlay
 * with close, share and send-to-email controls. The second is a plain white layout that is
 * captured as a bitmap for sharing. Both wrap their content in AppTheme and call ReceiptDetails,
 * which lays out the route, the total price, one TicketDetailRow per basket entry, and label/value
 * rows built with ReceiptDetailRow and split by DashedDiv. The overlay reports user actions only
 * through its callbacks and keeps only scroll and interaction state. The screenshot variant
 * records its own window bounds during layout and, in an effect, captures that rectangle from the
 * host view and hands the bitmap to its callback.
 */
package braroZa.components.views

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import braroZa.components.compose.*
import braroZa.utils.extensions.*
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*
import no.jalderex.jalderex.uilib.compose.nonScaled
import braroZa.components.compose.localColors
import braroZa.components.compose.localTypography
import braroZa.components.compose.LocalColors
import braroZa.components.compose.LocalTypography
import braroZa.components.compose.AppTheme
import braroZa.components.compose.localShapes

/**
 * Lays out one basket entry: quantity, an "x" and the type/price text grouped on the left, with
 * the entry's total pushed to the right edge by SpaceBetween. A quantity of 2 renders as "2", then
 * "x", then typeAndPrice, then totalAmount at the far end.
 */
@Composable
fun TicketDetailRow(
    ticket: ReceiptDetailsTicket
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The with block makes the non-scaled body3 style the receiver, so each bare copy(...)
        // below derives a variant of that style instead of starting from a default TextStyle.
        with(
            localTypography.body3
                .nonScaled
                .copy(color = localColors.labelOnContrast)
        ) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // The quantity, the type/price text and the total are all shifted by -0.06, while
                // the "x" separator uses +0.06, so the separator sits slightly higher than its
                // neighbours.
                Text(
                    modifier = Modifier
                        .padding(end = LocalDimensions.xsmall)
                        .wrapContentWidth(),
                    text = ticket.quantity.toString(),
                    style = copy(
                        baselineShift = BaselineShift(-0.06f)
                    ),
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    modifier = Modifier
                        .padding(end = LocalDimensions.xsmall),
                    text = "x",
                    style = copy(
                        baselineShift = BaselineShift(0.06f)
                    )
                )
                Text(
                    text = ticket.typeAndPrice,
                    style = copy(
                        baselineShift = BaselineShift(-0.06f)
                    )
                )
            }
            Text(
                text = ticket.totalAmount, style = copy(
                    baselineShift = BaselineShift(-0.06f)
                )
            )
        }
    }
}

/**
 * Full-width 1 dp dashed separator with medium spacing below it. ReceiptDetails uses it twice:
 * once after the basket and once between the payment rows and the organisation rows.
 */
@Composable
private fun DashedDiv() {
    DashedDivider(
        strokeWidth = 1.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = LocalDimensions.medium)
    )
}

/**
 * Generic label/value row. With the default SpaceBetween, the first child sits at the start and
 * the last at the end. verticalPadding is applied only as bottom padding, so it spaces this row
 * from the next one and adds nothing above it.
 */
@Composable
private fun ReceiptDetailRow(
    verticalPadding: Dp = LocalDimensions.medium,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = verticalPadding),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        content()
    }
}

/**
 * Draws a rounded bar with a thinner black slot centred inside it. The overlay stacks it as the
 * first child of a Box with the receipt column, and that column's 14 dp top padding makes the
 * white card begin over the bar.
 */
@Composable
fun ReceiptPrinterHeader() {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(LocalDimensions.xlarge)
                .clip(RoundedCornerShape(15.dp))
                .background(LightBorderElevated)
        )

        // Padding comes before clip and background, so the black fill is inset by medium at both
        // ends instead of spanning the outer bar's full width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(LocalDimensions.xsmall)
                .padding(
                    start = LocalDimensions.medium,
                    end = LocalDimensions.medium
                )
                .clip(RoundedCornerShape(LocalDimensions.xxsmall))
                .background(Color.Black)
                .align(Alignment.Center)
        )
    }
}

/**
 * Shared receipt body used by both the overlay and the screenshot layout. It emits its children
 * straight into the caller's Column and has no container of its own, so vertical stacking depends
 * on the caller.
 */
@Composable
private fun ReceiptDetails(
    details: ReceiptDetails
) {
    // The headline style is the receiver for the route and price lines. The nested with further
    // down replaces it with body3 for the detail rows, and this@with always refers to the
    // innermost receiver.
    with(
        localTypography.headline4
            .nonScaled
            .copy(color = Color(0xFF19262D))
    ) {
        Text(
            text = details.fromToStation,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = LocalDimensions.small
                ),
            style = this@with,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = 23.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.receipt_detail_total_price),
                modifier = Modifier
                    .padding(end = LocalDimensions.large),
                style = this@with
            )
            Text(text = details.price, style = this@with)
        }
        // One row per basket entry. With an empty basket, only the spacer and divider remain
        // between the price line and the payment rows.
        details.ticketBasket.forEach {
            TicketDetailRow(ticket = it)
        }
        // Adds 1 dp above the divider, on top of the 7 dp bottom padding already left by the last
        // ticket row.
        Spacer(modifier = Modifier.height(1.dp))
        DashedDiv()
        with(
            localTypography.body3
                .nonScaled
                .copy(color = localColors.labelOnContrast)
        ) {
            ReceiptDetailRow {
                Text(text = stringResource(id = R.string.receipt_detail_bought), style = this@with)
                Text(text = details.payedDateTime, style = this@with)
            }
            ReceiptDetailRow {
                Text(
                    text = stringResource(id = R.string.receipt_detail_order_nbr),
                    style = this@with
                )
                Text(text = details.orderNbr, style = this@with)
            }
            ReceiptDetailRow {
                Text(text = stringResource(id = R.string.receipt_detail_vat_perc), style = this@with)
                Text(text = details.mvaAmount, style = this@with)
            }
            // Uses small padding instead of the default medium, so the optional masked card row
            // below sits closer to the payment method.
            ReceiptDetailRow(
                verticalPadding = LocalDimensions.small
            ) {
                Text(text = stringResource(id = R.string.receipt_detail_paid_with), style = this@with)
                Text(text = details.payedWith, style = this@with)
            }
            // Shown only when cardMask is non-null, right-aligned with Arrangement.End. With a
            // null mask, the payment row's small padding is followed directly by the divider.
            details.cardMask?.let { cardMask ->
                ReceiptDetailRow(
                    verticalPadding = LocalDimensions.small,
                    horizontalArrangement = Arrangement.End
                ) {
                    Text(text = cardMask, style = this@with)
                }
            }
            DashedDiv()
            // The organisation name and number come from string resources, not from details, so
            // they are the same on every receipt.
            ReceiptDetailRow {
                Text(
                    text = stringResource(id = R.string.receipt_detail_organization),
                    style = this@with
                )
                Text(
                    text = stringResource(id = R.string.receipt_detail_organization_name),
                    style = this@with
                )
            }
            ReceiptDetailRow(
                verticalPadding = 18.dp
            ) {
                Text(
                    text = stringResource(id = R.string.receipt_detail_org_nbr),
                    style = this@with
                )
                Text(
                    text = stringResource(id = R.string.receipt_detail_organization_nbr),
                    style = this@with
                )
            }
            // The Column exists only to centre the logo horizontally, because the rows above are
            // full-width and start-aligned.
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
    }
}

/**
 * Full-screen dimmed overlay showing the receipt card with buttons below it. viewModelEmailFocused
 * decides whether the send button is enabled. emailSent swaps that button's text and icon. All
 * three actions go out only through the callbacks.
 */
@Composable
fun ReceiptDetailsOverlay(
    receipt: ReceiptDetails,
    viewModelEmailFocused: Boolean = false,
    emailSent: Boolean = false,
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
    onSendReceiptClick: () -> Unit
) {
    // Remembered so the same source survives recomposition. It is passed with indication = null,
    // so tapping the backdrop closes the overlay without a ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val scrollState = rememberScrollState()
    AppTheme {
        // Background comes before windowInsetsPadding, so the dim colour also covers the system
        // bar areas while the content stays inset. verticalScroll comes before clickable and the
        // inner padding, so the whole receipt and the buttons scroll together. Because clickable
        // wraps the padding too, taps in the margins count as well. A tap not consumed by a child
        // calls onCloseClick, and that includes taps on the receipt card, which has no click
        // handler of its own.
        Column(
            Modifier
                .background(
                    colorResource(id = R.color.color_jalderex_black_alpha_background)
                )
                .windowInsetsPadding(WindowInsets.systemBars)
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(scrollState)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) { onCloseClick() }
                .padding(
                    horizontal = LocalDimensions.small,
                    vertical = LocalDimensions.xxxlarge
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Header and card are siblings in a Box aligned TopStart, so the card column is drawn
            // over the header bar rather than placed below it.
            Box (
                contentAlignment = Alignment.TopStart
            ) {
                ReceiptPrinterHeader()
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = LocalDimensions.large,
                            top = 14.dp,
                            end = LocalDimensions.large
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Clipping only the bottom corners leaves the top edge square where the card
                    // meets the header bar. The outer bottom padding of xlarge sits outside the
                    // white area and separates the card from the buttons.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = LocalDimensions.xlarge)
                            .clip(
                                RoundedCornerShape(
                                    bottomStart = LocalDimensions.small,
                                    bottomEnd = LocalDimensions.small
                                )
                            )
                            .background(Color.White)
                            .padding(
                                start = LocalDimensions.large,
                                top = LocalDimensions.medium,
                                end = LocalDimensions.large,
                                bottom = 15.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = LocalDimensions.small),
                            horizontalAlignment = Alignment.End
                        ) {
                            // The enclosing Column's End alignment pins the close icon to the
                            // right. This is the only explicit close control, and it calls the
                            // same onCloseClick as the backdrop.
                            Image(
                                painter = painterResource(id = R.drawable.fai_circle_xmark_solid),
                                contentDescription = stringResource(id = R.string.generic_close),
                                modifier = Modifier
                                    .size(LocalDimensions.xlarge)
                                    .clickable {
                                        onCloseClick()
                                    },
                                colorFilter = ColorFilter.tint(localColors.backgroundSelected)
                            )
                        }
                        ReceiptDetails(details = receipt)
                    }
                }
            }
            // The weights split the width left after the large spacing in a 37:63 ratio. For
            // example, with 300 dp remaining, share gets about 111 dp and send about 189 dp.
            Row(
                modifier = Modifier
                    .padding(horizontal = LocalDimensions.large),
                horizontalArrangement = Arrangement.spacedBy(LocalDimensions.large),
                verticalAlignment = Alignment.Top
            ) {
                MainButton(
                    textResId = R.string.generic_share,
                    onClick = { onShareClick() },
                    variant = MainButtonVariant.SECONDARY,
                    buttonSize = ButtonSize.BIG,
                    modifier = Modifier
                        .weight(0.37f),
                    horizontalPadding = LocalDimensions.small,
                    iconResId = R.drawable.fai_arrow_up_from_square
                )
                // The button stays disabled while viewModelEmailFocused is false. emailSent only
                // changes the label and icon, so the button can still be pressed after sending if
                // it is enabled.
                MainButton(
                    textResId = if (emailSent)
                        R.string.generic_sent
                    else
                        R.string.receipt_detail_send_to_email,
                    onClick = { onSendReceiptClick() },
                    variant = MainButtonVariant.PRIMARY,
                    buttonSize = ButtonSize.BIG,
                    modifier = Modifier
                        .weight(0.63f),
                    horizontalPadding = LocalDimensions.small,
                    isDisabled = !viewModelEmailFocused,
                    iconResId = if (emailSent)
                        R.drawable.fai_envelope_circle_check else R.drawable.fai_envelope
                )
            }
        }
    }
}

/**
 * Renders the receipt with a title on a white background. Shortly after first composition, it
 * captures the receipt's on-screen rectangle from the host View and passes the bitmap to
 * onShareClick.
 */
@Composable
fun ReceiptDetailsScreenshot(
    receipt: ReceiptDetails,
    onShareClick: (Bitmap) -> Unit
) {
    val view = LocalView.current
    // Null until the first layout pass. After that, it is overwritten on every global positioning
    // callback, so the effect reads the latest measured rectangle.
    var bounds by remember {
        mutableStateOf<Rect?>(null)
    }
    // Keyed on Unit, so it runs once while this composable stays in composition. If layout has not
    // happened within the delay, bounds is still null and nothing is captured; there is no retry.
    LaunchedEffect(key1 = Unit) {
        // Capture the receipt area once it has been laid out
        delay(20)
        bounds?.let { rect ->
            if (rect.right - rect.left != 0f &&
                rect.bottom - rect.top != 0f) {
                val result = view.screenshot(rect)
                // Any result other than ImageResult.Success is dropped without calling
                // onShareClick, so the caller gets no signal on failure.
                if (result is ImageResult.Success) {
                    onShareClick(result.data)
                }
            }
        }
    }
    AppTheme {
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color.White)
                .padding(
                    horizontal = LocalDimensions.large,
                    vertical = LocalDimensions.xxxlarge
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // onGloballyPositioned sits after clip and background, so bounds describes this
            // rounded box in window coordinates. The outer Column's padding falls outside it,
            // while the small padding around the shadowed card falls inside the captured area.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(LocalDimensions.medium))
                    .background(Color.White)
                    .onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                        bounds = layoutCoordinates.boundsInWindow()
                    }
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(LocalDimensions.small),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Shadow comes before clip, so the 4 dp shadow is drawn outside the clipped
                    // white card rather than being cut off by it.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .shadow(4.dp, localShapes.small)
                            .clip(localShapes.small)
                            .background(Color.White)
                            .padding(
                                horizontal = LocalDimensions.large,
                                vertical = 15.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only the screenshot layout has this title; the overlay starts the card
                        // with the close icon instead.
                        Text(
                            text = stringResource(id = R.string.receipt_title_label),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 14.dp),
                            textAlign = TextAlign.Center,
                            style = localTypography.headline4
                                .nonScaled
                                .copy(color = Color(0xFF424955)),
                        )
                        ReceiptDetails(details = receipt)
                    }
                }
            }
        }
    }
}

/**
 * Renders the overlay at normal and doubled font scale, with the send button disabled and
 * emailSent false.
 */
@Preview(locale = "nb", name = "regular")
@Preview(fontScale = 2.0f, locale = "nb", name = "fontScale 2.0f")
@Composable
fun ReceiptDetailsOverlayPreview() {
    val details = createSampleReceipt()
    ReceiptDetailsOverlay(
        receipt = details,
        viewModelEmailFocused = false,
        emailSent = false,
        onCloseClick = {},
        onShareClick = {},
        onSendReceiptClick = {}
    )
}

@Preview(device = "id:Nexus 5", locale = "nb", name = "NEXUS_5")
@Composable
fun ReceiptDetailsOverlayN5Preview() {
    val details = createSampleReceipt()
    ReceiptDetailsOverlay(
        receipt = details,
        viewModelEmailFocused = false,
        emailSent = false,
        onCloseClick = {},
        onShareClick = {},
        onSendReceiptClick = {}
    )
}

/**
 * Uses the sample with the flag set, so cardMask is null and the optional masked card row is not
 * drawn.
 */
@Preview(device = "id:Nexus 5", locale = "nb", name = "NEXUS_5")
@Composable
fun ReceiptDetailsOverlayN5VippsPreview() {
    val details = createSampleReceipt(isVipps = true)
    ReceiptDetailsOverlay(
        receipt = details,
        viewModelEmailFocused = false,
        emailSent = false,
        onCloseClick = {},
        onShareClick = {},
        onSendReceiptClick = {}
    )
}

/**
 * The screenshot callback is an empty lambda, so a capture in preview goes nowhere.
 */
@Preview(locale = "nb", name = "screenshot regular")
@Preview(fontScale = 2.0f, locale = "nb", name = "screenshot fontScale 2.0f")
@Composable
fun ReceiptDetailsScreenshotPreview() {
    val details = createSampleReceipt()
    ReceiptDetailsScreenshot(details, {})
}

/**
 * Builds fixed display data for previews. Setting the flag changes payedWith and makes cardMask
 * null, which covers both branches of the card row. All amounts are preformatted strings, and
 * nothing in this file sums or checks them.
 */
private fun createSampleReceipt(
    isVipps: Boolean = false
): ReceiptDetails = ReceiptDetails(
    fromToStation = "Lillestrøm - Oslo Lufthavn",
    price = "NOK 575",
    payedDateTime = "02.06.2023 10:28",
    orderNbr = "4239 6715",
    mvaAmount = "NOK 69",
    payedWith = if (isVipps) "Vipps" else "DNB Visa Debit",
    cardMask = if (isVipps) null else "**** **** **** 7231",
    ticketBasket = listOf(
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
        ),
    )
)
