/*
 * Renders a fixed ticket card in Compose: a bordered box with a headline, a subtitle, a route, an
 * expiry and a price/number row, each shown as a small caption above a body value. TicketView owns
 * a MutableState holding the card's window bounds and passes it to TicketContent, whose layout
 * callback fills it in only when saveAsImage is true. TicketView then reads those bounds twice:
 * once from a delayed one-shot effect and once on each recomposition. Previews show the card alone
 * and inside a padded full-screen layout, each at default and doubled font scale.
 */
package no.jalderex.jalderex.uilib.compose.components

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun TicketView(
    saveAsImage: Boolean = false,
    onShareClick: (Bitmap) -> Unit,
) {

    val view = LocalView.current
    // Starts as null and survives recomposition; when TicketContent writes it, every composable
    // that read rect.value recomposes.
    var rect = remember { mutableStateOf<Rect?>(null) }

    // Waits for the ticket to be laid out before reading its bounds
    LaunchedEffect(Unit) {
        // The 100 ms pause gives the first layout pass time to report bounds; if layout is slower,
        // rect.value is still null and the let block is skipped.
        delay(100)
        if (saveAsImage) {
            rect.value?.let { ticketRect ->
                val width = ticketRect.right - ticketRect.left
                // Zero-width bounds are ignored, e.g. a rect with left = right = 120f gives width
                // 0f.
                if (width != 0f) {
                    val height = ticketRect.bottom - ticketRect.top
                }
            }
        }
    }

    // Runs on every recomposition, including the one triggered when the layout callback stores the
    // bounds, so the bounds are seen here even if the delayed effect ran too early.
    if (saveAsImage) {
        rect.value?.let { ticketRect ->
            val width = ticketRect.right - ticketRect.left
            if (width != 0f) {
                val height = ticketRect.bottom - ticketRect.top
            }
        }
    }

    // AppTheme must wrap the content so the LocalColors, LocalShapes, LocalDimensions and
    // localTypography lookups inside TicketContent resolve to the app theme.
    AppTheme {
        TicketContent(
            saveAsImage,
            rect,
        )
    }
}

@Composable
private fun TicketContent(
    saveAsImage: Boolean,
    rect: MutableState<Rect?> // bounds
) {
    // Border and background share LocalShapes.small so the fill follows the same outline; bounds
    // are written only when saveAsImage is true, so otherwise rect keeps its null start value.
    Box(
        modifier = Modifier
            .border(
                1.dp,
                LocalColors.borderElevated,
                LocalShapes.small
            )
            .background(
                LocalColors.backgroundElevated,
                LocalShapes.small
            )
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                if (saveAsImage) {
                    // bounds
                    rect.value = coordinates.boundsInWindow()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "Voksen",
                style = localTypography.headline3.copy(color = LocalColors.labelPrimary)
            )
            Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
            // bodyModifier holds a TextStyle, not a Modifier: body4 recoloured with labelPrimary,
            // reused for every value text below.
            val bodyModifier = localTypography.body4.copy(color = LocalColors.labelPrimary)
            Text(
                "Ordinær enkeltbillett",
                style = bodyModifier
            )
            Spacer(modifier = Modifier.height(LocalDimensions.large))
            // captionModifier is likewise a TextStyle, captionSmall in labelInformation, used for
            // each label above a value.
            val captionModifier = localTypography.captionSmall.copy(color = LocalColors.labelInformation)
            Text(
                "Reisevei",
                style = captionModifier
            )
            Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
            // spacedBy inserts LocalDimensions.small between the two station names instead of
            // adding spacers.
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(LocalDimensions.small)) {
                Text(
                    "Oslo S",
                    style = bodyModifier
                )
                Text(
                    "Oslo lufthavn",
                    style = bodyModifier
                )
            }
            Spacer(modifier = Modifier.height(LocalDimensions.large))
            Text(
                "Utløper om",
                style = captionModifier
            )
            Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
            Text(
                "89 dager",
                style = bodyModifier
            )
            Spacer(modifier = Modifier.height(LocalDimensions.large))
            // SpaceBetween with fillMaxWidth pins the price column to the start edge and the
            // ticket number column to the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "Billettpris",
                        style = captionModifier
                    )
                    Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                    Text("230 kr", style = bodyModifier)
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        "Billettnummer",
                        style = captionModifier
                    )
                    Spacer(modifier = Modifier.height(LocalDimensions.xsmall))
                    Text("1000039710", style = bodyModifier)
                }
            }
        }
    }
}

/**
 * The second preview doubles font scale to show how the fixed texts wrap on a larger font setting.
 */
@Composable
@Preview
@Preview(device = "id:pixel_5", fontScale = 2f)
fun TicketViewPreview() {
    TicketView(onShareClick = {})
}

@Composable
@Preview(
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFF121B20,
    device = "id:pixel_5"
)
@Preview(
    showSystemUi = true,
    showBackground = true,
    backgroundColor = 0xFF121B20,
    device = "id:pixel_5",
    fontScale = 2f
)
/**
 * The 32 dp padding and system UI frame the card as it would sit on a screen; the second
 * annotation repeats this at font scale 2.
 */
fun TicketViewPreviewFull() {
    Column(modifier = Modifier.padding(32.dp)) {
        TicketView(onShareClick = {})
    }
}
