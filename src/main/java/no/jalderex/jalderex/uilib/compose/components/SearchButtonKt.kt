/*
 * Preview-only composables showing SearchButton in its date and station configurations. Each
 * preview is declared twice, at normal and doubled font scale on a dark background. Each one
 * stacks the variants in a left-aligned column, going from no text to filled text, icons and a
 * chevron, so large-text layout can be checked side by side. Click handlers do nothing.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
@Preview(
    showBackground = true,
    group = "fontScale1",
    backgroundColor = 0xFF121B20
)
/**
 * The second annotation uses a separate group at fontScale 2f, so the same buttons can be compared
 * with large text.
 */
@Preview(
    showBackground = true,
    group = "fontScale2",
    backgroundColor = 0xFF121B20,
    fontScale = 2f
)
private fun SearchButtonDatePreview() {
    // Uses the theme's small dimension for spacing so the gaps match other components.
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.small),
        horizontalAlignment = Alignment.Start
    ) {
        // Passes no date text, showing the button before a date is chosen.
        SearchButton.SearchButton(
            config = SearchButton.Config.Date(),
            onClick = {},
        )

        SearchButton.SearchButton(
            config = SearchButton.Config.Date(
                UiText.UiString("2025-10-27")
            ),
            onClick = {},
        )

        // Same date with showChevron set, to compare against the previous button without a
        // chevron.
        SearchButton.SearchButton(
            config = SearchButton.Config.Date(
                UiText.UiString("2025-10-27"),
                showChevron = true
            ),
            onClick = {},
        )
    }
}

@Composable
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
private fun SearchButtonStationPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalDimensions.small),
        horizontalAlignment = Alignment.Start
    ) {
        // Passes no station text for the from direction.
        SearchButton.SearchButton(
            config = SearchButton.Config.Station(
                fromDirection = true
            ),
            onClick = {},
        )

        SearchButton.SearchButton(
            config = SearchButton.Config.Station(
                UiText.UiString("Oslo Central Station"),
                iconResId = R.drawable.fai_city,
                fromDirection = true
            ),
            onClick = {},
        )

        // fromDirection false covers the destination side, here with an airport icon.
        SearchButton.SearchButton(
            config = SearchButton.Config.Station(
                UiText.UiString("Oslo Airport"),
                iconResId = R.drawable.fai_plane_departure,
                fromDirection = false
            ),
            onClick = {},
        )

        // Sets showChevron but passes no iconResId, showing the chevron without a custom icon.
        SearchButton.SearchButton(
            config = SearchButton.Config.Station(
                UiText.UiString("Oslo Airport"),
                showChevron = true,
                fromDirection = false
            ),
            onClick = {},
        )
    }
}
