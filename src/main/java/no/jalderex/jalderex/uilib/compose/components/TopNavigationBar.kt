/*
 * Draws a full-width navigation bar with a centred title and optional tappable left and right
 * slots, in Compose. The first overload turns text, icon and click parameters into slot lambdas
 * and hands them to the second overload. The second overload only places the slots and title
 * inside one Box. The preview functions render text and icon combinations on a dark background at
 * normal and doubled font scale.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun TopNavigationBar(
    titleText: UiText,
    modifier: Modifier = Modifier,
    leftText: UiText? = null,
    leftIcon: Int? = null,
    onLeftClick: (() -> Unit)? = null,
    rightText: UiText? = null,
    rightIcon: Int? = null,
    onRightClick: (() -> Unit)? = null
) {
    // Both slot lambdas are always non-null here, so each side gets a clickable, padded Box even
    // when it has neither text nor icon.
    TopNavigationBar(
        titleText = titleText,
        modifier = modifier,
        leftContent = {
            Box(
                modifier = Modifier
                    .clickable {
                        // With a null callback the Box is still clickable, but the tap does
                        // nothing.
                        onLeftClick?.invoke()
                    }
                    .padding(
                        top = LocalDimensions.small,
                        end = LocalDimensions.small,
                        bottom = LocalDimensions.small
                    )
                    .padding(
                        start = LocalDimensions.large,
                    )
                    .align(Alignment.CenterStart),
                contentAlignment = Alignment.TopStart
            ) {
                // Text takes priority over the icon when both are given. With neither, the Box
                // stays empty apart from its padding, which is small on the top, bottom and inner
                // edge and large on the outer edge. That padding comes after clickable in the
                // chain, so it enlarges the tap area rather than sitting outside it.
                when {
                    leftText != null -> {
                        Text(
                            text = leftText.asAnnotatedString(),
                            style = LocalTypography.headline3.copy(
                                color = LocalColors.labelAccent
                            )
                        )
                    }

                    // Only reached when leftText is null; the Int is used as a drawable resource
                    // id.
                    leftIcon != null -> {
                        Image(painter = painterResource(id = leftIcon), contentDescription = null)
                    }
                }
            }
        },
        rightContent = {
            Box(
                modifier = Modifier
                    .clickable {
                        onRightClick?.invoke()
                    }
                    .padding(
                        start = LocalDimensions.small,
                        top = LocalDimensions.small,
                        bottom = LocalDimensions.small
                    )
                    .padding(
                        end = LocalDimensions.large
                    )
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.TopStart
            ) {
                // Mirrors the left slot: text wins over the icon, and the large padding sits on
                // the end (outer) edge instead of the start.
                when {
                    rightText != null -> {
                        Text(
                            text = rightText.asAnnotatedString(),
                            style = LocalTypography.headline3.copy(
                                color = LocalColors.labelAccent
                            )
                        )
                    }

                    // Only reached when rightText is null; the Int is used as a drawable resource
                    // id.
                    rightIcon != null -> {
                        Image(painter = painterResource(id = rightIcon), contentDescription = null)
                    }
                }
            }
        }
    )
}

/**
 * Slot-based overload that places whatever the caller passes. Null slots are skipped, so only the
 * title is drawn.
 */
@Composable
fun TopNavigationBar(
    titleText: UiText,
    modifier: Modifier = Modifier,
    leftContent: (@Composable BoxScope.() -> Unit)? = null,
    rightContent: (@Composable BoxScope.() -> Unit)? = null
) {
    val typography = LocalTypography

    // 44.dp is only a minimum, so larger font scales such as the 2f previews can make the bar
    // taller.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 44.dp),
        contentAlignment = Alignment.Center
    ) {
        // The slot is invoked with this BoxScope so it can call align on itself. Composed first,
        // it is drawn beneath the title.
        leftContent?.invoke(this)

        // The title is aligned to the centre on its own, independent of the side slots' widths.
        Text(
            text = titleText.asAnnotatedString(),
            modifier = Modifier
                .align(Alignment.Center),
            style = typography.headline3.copy(
                color = LocalColors.labelPrimary
            )
        )

        // Composed last, the right slot is drawn above the title and is the first child offered
        // touches where they overlap.
        rightContent?.invoke(this)
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
fun TopNavigationBarIconTextPreview() {
    // Shows an icon on the left and text on the right.
    TopNavigationBar(
        titleText = UiText.UiString("Select station"),
        leftIcon = R.drawable.fai_arrow_left,
        rightText = UiText.UiString("Close")
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
fun TopNavigationBarTextIconPreview() {
    // Shows the reverse mix: text on the left and an icon on the right.
    TopNavigationBar(
        titleText = UiText.UiString("Select station"),
        leftText = UiText.UiString("Back"),
        rightIcon = R.drawable.fai_xmark
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
fun TopNavigationBarTextPreview() {
    // Shows text in both slots.
    TopNavigationBar(
        titleText = UiText.UiString("Select station"),
        leftText = UiText.UiString("Back"),
        rightText = UiText.UiString("Close")
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
fun TopNavigationBarTextRightPreview() {
    // Shows the left slot with no text or icon, so only its padded clickable Box remains.
    TopNavigationBar(
        titleText = UiText.UiString("Select station"),
        rightText = UiText.UiString("Close")
    )
}
