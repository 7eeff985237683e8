/*
 * Draws a compact tag for a DeviationTagData: one row holding an icon and a single line of text,
 * on a background whose only rounded corner is the bottom-end one. DeviationTag takes the icon
 * resource and both colors from the data and leaves the text to DeviationTagText. DeviationTagText
 * builds the string from textOne, formatting it with textTwo when that is set. The icon tint and
 * the text color both come from contentColor(), so they match. The preview functions place sample
 * tags inside elevated cards, at the default font scale and at double scale.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.compose.components.DeviationTagData.Companion.backgroundColor
import no.jalderex.jalderex.uilib.compose.components.DeviationTagData.Companion.contentColor
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DeviationTag(data: DeviationTagData) {

    // This is read from the current configuration, so a font scale of 2 draws the icon at twice
    // LocalDimensions.large.
    val fontScale = LocalConfiguration.current.fontScale

    // defaultMinSize only sets a floor of 20dp, so the row can grow taller when scaled text needs
    // the room. Padding comes after background, so the padded area is painted too.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 20.dp)
            .background(
                color = data.backgroundColor(),
                shape = RoundedCornerShape(bottomEnd = LocalDimensions.small),
            )
            .padding(
                start = LocalDimensions.large,
                top = LocalDimensions.xxsmall,
                end = LocalDimensions.large,
                bottom = LocalDimensions.xxsmall,
            ),
        horizontalArrangement = Arrangement.spacedBy(LocalDimensions.xsmall, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The icon grows with the system font scale so it stays in proportion to the text
        Icon(
            painter = painterResource(data.iconResId),
            contentDescription = null,
            modifier = Modifier.size(size = LocalDimensions.large * fontScale),
            tint = data.contentColor(),
        )
        // The text is limited to one line, so a long textTwo is cut with an ellipsis instead of
        // wrapping the tag.
        DeviationTagText(data)
    }
}

/**
 * The second preview repeats the first at fontScale 2f, which checks that the icon and the text
 * scale together. The nb-rNO locale picks the Norwegian string resources.
 */
@Preview(group = "default", locale = "nb-rNO", showBackground = true, backgroundColor = 0xFF121B20)
@Preview(group = "non-default", locale = "nb-rNO", showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
internal fun DeviationTagBusPreview() {
    // Bus, Taxi, Subway and Train pass textTwo, which exercises the formatted branch of
    // DeviationTagText. Cancelled is built without a textTwo argument.
    DeviationTagPreview(
        listOf(
            DeviationTagData.Bus(textTwo = "Lysaker stasjon"),
            DeviationTagData.Taxi(textTwo = "Lysaker stasjon"),
            DeviationTagData.Subway(textTwo = "Lysaker stasjon"),
            DeviationTagData.Train(textTwo = "Lysaker stasjon"),
            DeviationTagData.Cancelled(),
        )
    )
}

@Composable
private fun DeviationTagPreview(list: List<DeviationTagData>) {
    // The first padding is an outer margin outside the painted background. The second padding
    // insets the content inside it. Swapping them would change which area is painted.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(color = LocalColors.backgroundSecondary)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
        horizontalAlignment = Alignment.Start,
    ) {
        for (tag in list) {
            // clip uses the same shape as the background, so the card's rounded corner also cuts
            // the tag that sits at its top-start.
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = 96.dp)
                    .background(color = LocalColors.backgroundElevated, shape = LocalShapes.small)
                    .clip(LocalShapes.small),
                horizontalArrangement = Arrangement.spacedBy(LocalDimensions.large, Alignment.Start),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) lets the column take the row's remaining width.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(LocalDimensions.medium),
                    horizontalAlignment = Alignment.Start,
                ) {
                    DeviationTag(tag)
                }
            }
        }
    }
}

@Composable
private fun DeviationTagText(data: DeviationTagData) {

    // When textTwo is set, textOne is used as a format string and textTwo fills its single
    // argument. Otherwise the resource text is shown as it is.
    val text = if(data.textTwo != null) {
        stringResource(
            id = data.textOne,
            formatArgs = *arrayOf(data.textTwo!!),
        )
    } else {
        stringResource(data.textOne)
    }

    // Only the color is overridden, and it is the same contentColor() that tints the icon.
    val style = LocalTypography.captionSmall.copy(color = data.contentColor())

    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style,
    )
}
