/*
 * Draws a station picker: a from-station SearchButton stacked above a to-station one, with a swap
 * image laid over the right edge. Texts and optional icons pass straight into each button's
 * Station config, and each tap goes to one of three callbacks. No state is kept here, so the
 * caller owns both stations and must pass new texts after a swap.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun StationPickerHeader(
    modifier: Modifier = Modifier,
    fromStationText: UiText,
    fromStationOnClick: () -> Unit,
    fromStationIconResId: Int? = null,
    toStationText: UiText,
    toStationOnClick: () -> Unit,
    toStationIconResId: Int? = null,
    swapStationOnClick: () -> Unit
) {
    // The Box lets the swap image sit over the button column rather than beside it; TopStart
    // places the column, while the image sets its own alignment.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // The gap between the two buttons uses the theme's large dimension, which is also the swap
        // image's end padding.
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.large),
            horizontalAlignment = Alignment.Start
        ) {
            // The two rows differ only in their passed-in values and in fromDirection, which is
            // true here and false below.
            SearchButton.SearchButton(
                config = SearchButton.Config.Station(
                    textOne = fromStationText,
                    fromDirection = true,
                    iconResId = fromStationIconResId,
                ),
                onClick = fromStationOnClick
            )

            SearchButton.SearchButton(
                config = SearchButton.Config.Station(
                    textOne = toStationText,
                    fromDirection = false,
                    iconResId = toStationIconResId
                ),
                onClick = toStationOnClick
            )
        }

        // The swap button grows with the user's font scale
        val fontScale = LocalConfiguration.current.fontScale

        // Padding comes before size and clickable, so the tappable area is just the scaled square
        // and excludes the end gap. At font scale 2 that square is 80 dp.
        Image(
            painter = painterResource(R.drawable.exchange_direction_vertical),
            contentDescription = null,
            modifier = Modifier
                .padding(end = LocalDimensions.large)
                .size(40.dp * fontScale)
                .align(Alignment.CenterEnd)
                .clickable(onClick = swapStationOnClick),
        )
    }

}

/**
 * Each preview carries two annotations, so the same dark-background layout renders at default font
 * scale and at double scale.
 */
@Preview(
    showBackground = true,
    group = "fontScale1",
    backgroundColor = 0xFF121B20
)
@Preview(
    showBackground = true,
    group = "fontScale2",
    backgroundColor = 0xFF121B20,
    fontScale = 2f
)
@Composable
fun StationPickerHeaderPreview() {
    StationPickerHeader(
        fromStationText = UiText.UiString("Oslo Central Station"),
        fromStationOnClick = {},
        toStationText = UiText.UiString("Oslo Airport"),
        toStationOnClick = {},
        swapStationOnClick = {}
    )
}

@Preview(
    showBackground = true,
    group = "fontScale1",
    backgroundColor = 0xFF121B20
)
@Preview(
    showBackground = true,
    group = "fontScale2",
    backgroundColor = 0xFF121B20,
    fontScale = 2f
)
@Composable
fun StationPickerHeaderWithIconsPreview() {
    // This repeats the layout with both icon ids set, covering the icon path that the first
    // preview leaves at its null default.
    StationPickerHeader(
        fromStationText = UiText.UiString("Oslo Central Station"),
        fromStationOnClick = {},
        fromStationIconResId = R.drawable.fai_city,
        toStationText = UiText.UiString("Oslo Airport"),
        toStationOnClick = {},
        toStationIconResId = R.drawable.fai_plane_departure,
        swapStationOnClick = {}
    )
}
