/*
 * Draws a full-width, clickable station row. The row has a title, an optional tinted title icon
 * and an optional trailing group that holds a support icon and lowercased support text. A weighted
 * spacer pushes the trailing group to the right edge. Each visible element gets a shimmer
 * placeholder through showShimmerNoAlpha when showShimmer is true. A preview passes a fixed list
 * of sample configs through a LazyColumn, with a divider under each row, and renders it at normal
 * and doubled font scale.
 */
package braroZa.components.compose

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

import no.jalderex.jalderex.uilib.compose.UiText

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.components.StationPickerPreviewRowConfig
import no.jalderex.jalderex.uilib.compose.showShimmerNoAlpha
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

/**
 * Only titleText and onClick are required. Leaving every optional argument null gives a row that
 * shows just the title.
 */
@Composable
fun StationPickerRow(
    titleText: UiText,
    modifier: Modifier = Modifier,
    @DrawableRes titleIconResId: Int? = null,
    @DrawableRes supportIconResId: Int? = null,
    supportText: UiText? = null,
    showShimmer: Boolean = false,
    onClick: () -> Unit,
) {
    // Icon sizes are multiplied by the configured font scale so they grow with the text. At
    // fontScale 2, for example, the title icon is drawn at twice localDimensions.xlarge.
    val fontScale = LocalConfiguration.current.fontScale
    // clickable comes before padding, so taps inside the padding also count as clicks.
    // defaultMinSize keeps the row at least xxxlarge tall even when its content is shorter.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = localDimensions.xxxlarge)
            .clickable(onClick = onClick)
            .padding(
                horizontal = localDimensions.large,
                vertical = localDimensions.medium,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The end padding keeps the title group apart from the trailing group even when the spacer
        // between them shrinks to zero width.
        Row(
            modifier = Modifier.padding(end = localDimensions.large),
            horizontalArrangement = Arrangement.spacedBy(localDimensions.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = titleText.asAnnotatedString(),
                style = localTypography.body3.copy(color = localColors.labelPrimary),
                modifier = Modifier.showShimmerNoAlpha(showShimmer),
            )
            // The title icon is drawn only when a resource id is given. A null contentDescription
            // marks it as decorative for accessibility services.
            titleIconResId?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier
                        .size(localDimensions.xlarge * fontScale)
                        .showShimmerNoAlpha(showShimmer),
                    colorFilter = ColorFilter.tint(color = localColors.labelAccent),
                )
            }
        }
        // weight(1f) makes the spacer take all leftover width, which places the trailing group at
        // the row's end.
        Spacer(Modifier.weight(1f))
        // When neither a support icon nor support text is given, the trailing Row is left out
        // completely.
        if (supportIconResId != null || supportText != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(localDimensions.xlarge),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The support icon is sized from localDimensions.large times the font scale, which
                // keeps it smaller than the title icon.
                supportIconResId?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .size(localDimensions.large * fontScale)
                            .showShimmerNoAlpha(showShimmer),
                        colorFilter = ColorFilter.tint(color = localColors.labelAccent),
                    )
                }
                // The support text is lowercased before it is drawn, so a value such as
                // "Bysentrum" appears as "bysentrum". It is right-aligned in the disabled label
                // color.
                supportText?.let {
                    Text(
                        text = it.asAnnotatedString().toLowerCase(),
                        style = localTypography.body3.copy(
                            color = localColors.labelDisabled,
                        ),
                        textAlign = TextAlign.End,
                        modifier = Modifier.showShimmerNoAlpha(showShimmer),
                    )
                }
            }
        }
    }
}
/**
 * The second preview renders at fontScale 2f to check how the scaled icons and longer text fit in
 * the row.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun StationPickerRowPreview() {
    LazyColumn(Modifier.fillMaxWidth().padding(horizontal = localDimensions.large)) {
        // Each sample row gets a no-op click handler and the default showShimmer of false. A
        // divider follows every row, including the last one.
        items(stationPickerRowPreviewRows) { row ->
            StationPickerRow(
                titleText = row.titleText,
                titleIconResId = row.titleIconResId,
                supportIconResId = row.supportIconResId,
                supportText = row.supportText,
                onClick = {},
            )
            Divider(
                color = localColors.borderPrimary,
            )
        }
    }
}

/**
 * The samples cover several field combinations: title only, title with a support icon, all four
 * fields set, title icon only, and annotated strings with explicit colors.
 */
val stationPickerRowPreviewRows: List<StationPickerPreviewRowConfig> =
    listOf(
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
            titleText = UiText.UiAnnotatedString("Oslo C", Color(0xFF858C98)),
            titleIconResId = R.drawable.fai_city,
            supportText = UiText.UiAnnotatedString("bysentrum", Color(0xFFFFFFFF))
        ),
        StationPickerPreviewRowConfig(
            titleText = UiText.UiString("Lillestrøm")
        ),
        StationPickerPreviewRowConfig(
            titleText = UiText.UiString("Oslo Lufthavn"),
            titleIconResId = R.drawable.fai_plane_departure
        ),
    )
