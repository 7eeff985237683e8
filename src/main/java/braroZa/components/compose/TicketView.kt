/*
 * Renders a ticket card with Jetpack Compose and, when asked, captures the card's on-screen area
 * as a bitmap and passes it to a callback. TicketView records the card's window bounds through
 * onGloballyPositioned, but only when captureScreenshot is true. Two LaunchedEffects then call the
 * shared captureAndShare: one runs once after a 100 ms delay, the other runs each time the bounds
 * change. A remembered captured flag means onShareClick fires at most once while the card stays in
 * composition. The preview functions build a placeholder Ticket and show the card alone, and
 * inside padded full-screen previews.
 */
package braroZa.components.compose

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import braroZa.room.entity.Ticket
import braroZa.utils.extensions.ImageResult
import braroZa.utils.extensions.screenshot
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun TicketView(
    ticket: Ticket,
    captureScreenshot: Boolean = false,
    onShareClick: (Bitmap) -> Unit
) {
    // The screenshot extension from the utils package is called on this host view, with bounds
    // taken from boundsInWindow, so both refer to the same window.
    val view = LocalView.current
    // Stays null until the card is laid out with captureScreenshot true. remember keeps it across
    // recompositions, and every new value restarts the keyed LaunchedEffect below.
    var ticketRect: Rect? by remember { mutableStateOf<Rect?>(null) }
    // Set once a capture has reached onShareClick, so later passes do not share again.
    var captured by remember { mutableStateOf(false) }

    // Captures the ticket area while captureScreenshot is true and nothing has been shared yet.
    fun captureAndShare() {
        // Both effects run on the composition's main dispatcher one after another, so once one
        // call sets captured, the other call returns here without sharing again.
        if (captureScreenshot && !captured) {
            // If the bounds are still unknown, no capture happens and onShareClick is not called.
            ticketRect?.let { rect ->
                if (rect.width != 0f && rect.height != 0f) {
                    // Results other than Success are ignored and leave captured false, so a later
                    // change of ticketRect can trigger another attempt.
                    when (val result = view.screenshot(rect)) {
                        is ImageResult.Success -> {
                            // The flag is set before the callback runs, so a recomposition or
                            // effect started from inside onShareClick cannot share a second time.
                            captured = true
                            onShareClick(result.data)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    // Capture the ticket area once after a short delay
    LaunchedEffect(key1 = Unit) {
        // Gives layout time to report bounds before this one-time attempt. If ticketRect is still
        // null after 100 ms, this effect ends and capture depends only on the keyed effect.
        delay(100)
        captureAndShare()
    }

    // Runs each time ticketRect changes, so this path can capture as soon as the bounds are known,
    // separately from the delayed effect above.
    LaunchedEffect(key1 = ticketRect) {
        // On the first composition ticketRect is null, so this first run returns without
        // capturing; it can only succeed once layout has stored real bounds.
        captureAndShare()
    }

    AppTheme {
        // The border and the background use the same LocalShapes.small shape, so the outline and
        // the fill have matching corners.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = LocalColors.borderElevated,
                    shape = LocalShapes.small
                )
                .background(
                    color = colorResource(id = R.color.color_jalderex_blue_gray),
                    shape = LocalShapes.small
                )
                .fillMaxWidth()
                .onGloballyPositioned {
                    // With captureScreenshot false, ticketRect stays null and neither effect ever
                    // captures. When the card moves, the new Rect restarts the keyed effect, but
                    // captured blocks a repeat share.
                    if (captureScreenshot) {
                        ticketRect = it.boundsInWindow()
                    }
                }

        ) {
            // The 24 dp padding sits inside the bordered box, so the captured rect includes this
            // margin around the text.
            Column(modifier = Modifier.padding(24.dp)) {
                Text(
                    text = "Voksen",
                    style = LocalTypography.headline3.copy(color = LocalColors.labelPrimary)
                )
                Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                Text(
                    text = "Ordinær enkeltbillett",
                    style = LocalTypography.body4.copy(color = LocalColors.labelPrimary)
                )
                Spacer(modifier = Modifier.height(LocalDimensions.large))
                Text(
                    text = "Reisevei",
                    style = LocalTypography.captionSmall.copy(color = LocalColors.labelInformation)
                )
                Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(LocalDimensions.small)
                ) {
                    Text(
                        text = "Oslo S",
                        style = LocalTypography.body4.copy(color = LocalColors.labelPrimary)
                    )
                    // rotate(270f) turns the arrow drawable a quarter turn counterclockwise. The
                    // null contentDescription marks it as decorative for accessibility services.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_direction_arrow),
                        modifier = Modifier
                            .size(LocalDimensions.large)
                            .rotate(270f),
                        contentDescription = null,
                        tint = LocalColors.labelPrimary
                    )
                    Text(
                        text = "Oslo lufthavn",
                        style = LocalTypography.body4.copy(color = LocalColors.labelPrimary)
                    )
                }
                Spacer(modifier = Modifier.height(LocalDimensions.large))
                Text(
                    text = "Utløper om",
                    style = LocalTypography.captionSmall.copy(color = LocalColors.labelInformation)
                )
                Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                Text(
                    text = "89 dager",
                    style = LocalTypography.body4.copy(color = LocalColors.labelPrimary)
                )
                Spacer(modifier = Modifier.height(LocalDimensions.large))
                // SpaceBetween pins the price column to the left edge and the ticket-number column
                // to the right edge of the full-width row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Column {
                        Text(
                            text = "Billettpris",
                            style = LocalTypography.captionSmall.copy(color = LocalColors.labelInformation)
                        )
                        Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                        Text(
                            text = "230 kr",
                            style = LocalTypography.body4.copy(color = LocalColors.labelPrimary)
                        )
                    }
                    Column {
                        Text(
                            text = "Billettnummer",
                            style = LocalTypography.captionSmall.copy(color = LocalColors.labelInformation)
                        )
                        Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                        Text(
                            text = "1000039710",
                            style = LocalTypography.body4.copy(color = LocalColors.labelPrimary)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fills the Ticket constructor positionally with placeholder strings, numbers and flags, and null
 * for the last argument; the previews below use it.
 */
fun getTicketForPreview(): Ticket = Ticket(
    "1", "1",
    1, "1", "1",
    "1", 1, "1",
    1, false, 1,
    false, false, false,
    1, false, 1,
    "1", 1, false,
    null
)


/**
 * Two previews, default and a Pixel 5 at font scale 2, check the layout with large text.
 * captureScreenshot keeps its false default, so the empty callback is never reached.
 */
@Composable
@Preview
@Preview(device = "id:pixel_5", fontScale = 2f)
fun TicketViewPreview() {
    TicketView(ticket = getTicketForPreview(), onShareClick = {
    })
}

/**
 * Full-device previews with system UI and a fixed background colour, repeated below at font scale
 * 2.
 */
@Composable
@Preview(
    device = "id:pixel_5", showSystemUi = true, showBackground = true,
    backgroundColor = 0xFF121B20
)
@Preview(
    device = "id:pixel_5", showSystemUi = true, showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2f
)
fun TicketViewPreviewFull() {
    // The 32 dp padding separates the card's border from the screen edges in the full-screen
    // preview.
    Column(Modifier.padding(32.dp)) {
        TicketView(ticket = getTicketForPreview(), onShareClick = {
        })
    }
}
