/*
 * Draws a tappable Compose row for picking a station. The title sits on the left with an optional
 * icon tinted in the accent colour. An optional support icon and lowercased support text are
 * pushed to the right edge. A single shimmer flag puts the same loading placeholder on every
 * visible element, and icon sizes are theme dimensions multiplied by the system font scale. A
 * preview shows a fixed list of row settings in a LazyColumn with dividers, covering rows with no
 * icons, single icons, and every slot filled.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.toLowerCase
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.showShimmerNoAlpha
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun StationPickerRow(
    titleText: UiText,
    modifier: Modifier = Modifier,
    @DrawableRes titleIconResId: Int? = null,
    @DrawableRes supportIconResId: Int? = null,
    supportText: UiText? = null,
    showShimmer: Boolean = false,
    onClick: () -> Unit
) {
    // Icons scale with the font so they stay in proportion to the text
    val fontScale = LocalConfiguration.current.fontScale

    // The caller's modifier comes first through then, so its constraints wrap the row's full
    // width, minimum height, click handling and padding. Because clickable comes before padding,
    // the touch area and ripple also cover the padded space.
    Row(
        modifier = modifier.then(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = LocalDimensions.xxxlarge)
                .clickable(onClick = onClick)
                .padding(horizontal = LocalDimensions.large, vertical = LocalDimensions.medium)
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding keeps at least LocalDimensions.large between the title group and the
        // support group, even when the spacer below gets no width on narrow screens.
        Row(
            modifier = Modifier.padding(end = LocalDimensions.large),
            horizontalArrangement = Arrangement.spacedBy(LocalDimensions.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = titleText.asAnnotatedString(),
                modifier = Modifier.showShimmerNoAlpha(showShimmer),
                style = LocalTypography.body3.copy(color = LocalColors.labelPrimary)
            )
            if (titleIconResId != null) {
                // The title icon is decorative, so it has no content description. At a font scale
                // of 2 it is drawn at twice LocalDimensions.xlarge, so it keeps pace with the
                // enlarged title.
                Image(
                    painter = painterResource(titleIconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(LocalDimensions.xlarge * fontScale)
                        .showShimmerNoAlpha(showShimmer),
                    colorFilter = ColorFilter.tint(LocalColors.labelAccent)
                )
            }
        }

        // The weighted spacer takes all leftover width, which pushes the support group to the
        // trailing edge.
        Spacer(modifier = Modifier.weight(1f))

        // The support group is composed only when it has at least one part, so a row with just a
        // title gets no empty child.
        if (supportIconResId != null || supportText != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(LocalDimensions.xlarge),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The support icon uses the smaller LocalDimensions.large base. At font scale 1.5
                // it becomes 1.5 × large, tinted with the same accent as the title icon.
                if (supportIconResId != null) {
                    Image(
                        painter = painterResource(supportIconResId),
                        contentDescription = null,
                        modifier = Modifier
                            .size(LocalDimensions.large * fontScale)
                            .showShimmerNoAlpha(showShimmer),
                        colorFilter = ColorFilter.tint(LocalColors.labelAccent)
                    )
                }
                if (supportText != null) {
                    // The support text is lowercased before display, so "Bysentrum" shows as
                    // "bysentrum". It uses the disabled label colour so it reads as secondary to
                    // the title.
                    Text(
                        text = supportText.asAnnotatedString().toLowerCase(),
                        modifier = Modifier.showShimmerNoAlpha(showShimmer),
                        textAlign = TextAlign.End,
                        style = LocalTypography.body3.copy(color = LocalColors.labelDisabled)
                    )
                }
            }
        }
    }
}

/**
 * Both previews render the same list. The second one, at fontScale 2, shows how scaled icons and
 * text fit the row under large font settings.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun StationPickerRowPreview() {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LocalDimensions.large)
    ) {
        // Each configuration becomes one row followed by a divider, so a divider also appears
        // under the last row. Shimmer is off and clicks do nothing.
        items(stationPickerRowPreviewRows) { item ->
            StationPickerRow(
                titleText = item.titleText,
                titleIconResId = item.titleIconResId,
                supportIconResId = item.supportIconResId,
                supportText = item.supportText,
                showShimmer = false,
                onClick = {}
            )
            Divider(color = LocalColors.borderPrimary)
        }
    }
}

/**
 * The sample rows mix plain titles, title icons, support icons and support text. The Oslo C entry
 * uses annotated strings with explicit colours to show a pre-styled title and support text inside
 * the row's own styles.
 */
val stationPickerRowPreviewRows = listOf(
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Drammen")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Asker")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Sandvika")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Stabekk")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Lysaker"),
        supportIconResId = R.drawable.fai_location_arrow
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Skøyen")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Nationaltheatret")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Oslo S"),
        titleIconResId = R.drawable.fai_city,
        supportIconResId = R.drawable.fai_location_arrow,
        supportText = UiText.UiString("bysentrum")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiAnnotatedString(
            "Oslo C",
            Color(0xFF858C98)
        ),
        titleIconResId = R.drawable.fai_city,
        supportText = UiText.UiAnnotatedString(
            "bysentrum",
            Color(0xFFFFFFFF)
        )
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Lillestrøm")
    ),
    StationPickerPreviewRowConfig(
        titleText = UiText.UiString("Oslo Lufthavn"),
        titleIconResId = R.drawable.fai_plane_departure
    )
)
