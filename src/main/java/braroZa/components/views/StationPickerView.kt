/*
 * Renders a station picker screen in Jetpack Compose from a StationPickerViewUiState.
 * StationPickerView wraps everything in AppTheme, and StationPickerContent places a fixed header
 * above one LazyColumn. populateStationList decides the order of list items: a travel-route row or
 * a spacer, an optional nearest-stations section with its switch, and then the all-stations
 * section. Each station row draws a divider unless it is the last of its list. The composables
 * keep no state of their own and pass every user action straight to the callbacks given to
 * StationPickerView. The preview functions build sample states from hard-coded stations.
 */
package braroZa.components.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import braroZa.entities.TravelRoute
import braroZa.room.entity.Station

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.DefaultSwitch
import no.jalderex.jalderex.uilib.compose.components.StationPickerRow
import no.jalderex.jalderex.uilib.compose.components.TravelRouteButton
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography

/**
 * Section title above the all-stations rows. The bottom padding comes before the background in the
 * modifier chain, so the gap under the bar stays uncoloured, while the later padding sits inside
 * the coloured area.
 */
@Composable
internal fun AllStationsBar() {
    Row(
        modifier = Modifier
            .padding(
                bottom = LocalDimensions.current.small,
            )
            .fillMaxWidth()
            .defaultMinSize(minHeight = 47.dp)
            .background(LocalColors.current.backgroundSecondary)
            .padding(
                horizontal = LocalDimensions.current.xlarge,
                vertical = LocalDimensions.current.small,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.station_picker_all_stations_label),
            color = LocalColors.current.labelPrimary,
            style = LocalTypography.current.headline4,
        )
    }
}

/**
 * Section title with a switch. Unlike AllStationsBar it has no outer bottom padding, so the first
 * nearest-station row follows it directly. The switch shows isChecked from the caller and only
 * reports the new value, so it changes on screen only after the caller updates the state.
 */
@Composable
internal fun NearestStationsBar(isChecked: Boolean, onSwitchClicked: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 47.dp)
            .background(LocalColors.current.backgroundSecondary)
            .padding(
                horizontal = LocalDimensions.current.xlarge,
                vertical = LocalDimensions.current.small,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.station_picker_nearest_stations_label),
            color = LocalColors.current.labelPrimary,
            style = LocalTypography.current.headline4,
        )
        // Takes all the width left over, which pushes the switch to the end edge of the row.
        Spacer(Modifier.weight(1F))
        DefaultSwitch(
            isChecked,
            trackBackground = LocalColors.current.labelAccent,
            thumbBackground = Color(0x52787880),
            contentDescription = stringResource(R.string.station_picker_nearest_stations_label),
        ) {
            onSwitchClicked(it)
        }
    }
}

/**
 * Lazy-item wrapper that reads the switch position from nearestStationsEnabled in the state.
 */
@Composable
internal fun LazyItemScope.NearestStationsSwitchItem(
    state: StationPickerViewUiState,
    onSwitchClicked: (Boolean) -> Unit,
) {
    NearestStationsBar(state.nearestStationsEnabled, onSwitchClicked)
}

/**
 * Emits the list items in a fixed order. For example, with the nearest section visible, 2 nearest
 * stations and 10 stations in total, it emits the route row, the switch, 2 rows, a spacer, the
 * all-stations bar, 10 rows and a spacer, which makes 17 items. With the section hidden, it emits
 * 13 items.
 */
private fun LazyListScope.populateStationList(
    state: StationPickerViewUiState,
    onRouteSelected: ((TravelRoute) -> Unit)?,
    onSwitchClicked: (Boolean) -> Unit,
    onStationClicked: (Station) -> Unit,
) {
    item { TravelRoutesRowItem(state, onRouteSelected) }

    // nearestStationsVisible controls the whole section, apart from the switch value. If the
    // section is visible but nearestStations is empty, it still shows the switch and the trailing
    // spacer with no rows between them.
    if (state.nearestStationsVisible) {
        item { NearestStationsSwitchItem(state, onSwitchClicked) }
        // Items are emitted by index, and the whole list is passed along so each row can tell
        // whether it is the last one and should skip its divider.
        items(state.nearestStations.size) { i ->
            StationPickerRowItem(
                stations = state.nearestStations,
                item = state.nearestStations[i],
                onStationClicked = onStationClicked,
            )
        }
        item { Spacer(Modifier.height(LocalDimensions.current.xlarge)) }
    }
    item { AllStationsBar() }
    items(state.allStations.size) { i ->
        StationPickerRowItem(
            stations = state.allStations,
            item = state.allStations[i],
            onStationClicked = onStationClicked,
        )
    }
    item { Spacer(Modifier.height(LocalDimensions.current.xlarge)) }
}

/**
 * Fills the horizontal route row with one button per route. Every button gets start padding, and
 * only the last one also gets end padding, so the scrolled-to end keeps the same margin as the
 * start.
 */
private fun LazyListScope.populateTravelRoutes(
    state: StationPickerViewUiState,
    onRouteSelected: (TravelRoute) -> Unit,
) {
    val travelRoutes = state.travelRoutes
    items(travelRoutes.size) { i ->
        val route = travelRoutes[i]
        TravelRouteButton(
            UiText.UiString(route.fromStation.stationName ?: ""),
            UiText.UiString(route.toStation.stationName ?: ""),
            Modifier.padding(
                start = LocalDimensions.current.large,
                end = if (state.travelRoutes.last() == route) {
                    LocalDimensions.current.large
                } else {
                    0.dp
                },
            ),
        ) {
            // Reports the route object for the tapped button.
            onRouteSelected(route)
        }
    }
}

/**
 * Shows the route row only when there is at least one route and a callback exists. A null callback
 * hides the routes even when the state has some. Otherwise an xlarge spacer keeps a gap at the top
 * of the list.
 */
@Composable
private fun LazyItemScope.TravelRoutesRowItem(
    state: StationPickerViewUiState,
    onRouteSelected: ((TravelRoute) -> Unit)?,
) {
    if (state.travelRoutes.isNotEmpty() && onRouteSelected != null) {
        LazyRow(
            modifier = Modifier.padding(vertical = LocalDimensions.current.xlarge).fillMaxWidth(),
        ) {
            populateTravelRoutes(state, onRouteSelected)
        }
    } else {
        Spacer(Modifier.height(LocalDimensions.current.xlarge))
    }
}

/**
 * Draws one station row and, beneath it, a divider. The list is never empty here, because rows are
 * emitted only for indices that exist, so last() cannot throw.
 */
@Composable
private fun StationPickerRowItem(
    stations: List<StationPickerViewRowItem>,
    item: StationPickerViewRowItem,
    onStationClicked: (Station) -> Unit,
) {
    StationPickerRow(
        item.titleText,
        Modifier.fillMaxWidth().padding(horizontal = LocalDimensions.current.large),
        item.titleIconResId,
        item.supportIconResId,
        item.supportText,
        showShimmer = item.showShimmer,
    ) {
        // The click reports the underlying Station, not the row item that wraps it.
        onStationClicked(item.station)
    }

    // Compared by equality with the list's last element to leave out the divider under the final
    // row of each section.
    if (stations.last() != item) {
        Divider(Modifier.padding(horizontal = LocalDimensions.current.large), LocalColors.current.borderPrimary)
    }
}

/**
 * Public entry point. onRouteSelected defaults to null, and with null the travel-route row is
 * replaced by a spacer.
 */
@Composable
internal fun StationPickerView(
    uiState: StationPickerViewUiState,
    onHeaderButtonClicked: () -> Unit,
    onRouteSelected: ((TravelRoute) -> Unit)? = null,
    onSwitchClicked: (Boolean) -> Unit,
    onStationClicked: (Station) -> Unit,
) {
    // The content is composed inside AppTheme, so the theme locals read by the composables below
    // resolve within it.
    AppTheme {
        StationPickerContent(
            uiState,
            onHeaderButtonClicked,
            onRouteSelected,
            onSwitchClicked,
            onStationClicked,
        )
    }
}

@Composable
private fun StationPickerContent(
    state: StationPickerViewUiState,
    onHeaderButtonClicked: () -> Unit,
    onRouteSelected: ((TravelRoute) -> Unit)?,
    onSwitchClicked: (Boolean) -> Unit,
    onStationClicked: (Station) -> Unit,
) {
    // The background is applied before the system-bar insets, so the colour extends under the
    // status and navigation bars while the content is padded clear of them.
    Column(
        modifier = Modifier.fillMaxSize()
            .background(LocalColors.current.backgroundPrimary)
            .windowInsetsPadding(WindowInsets.systemBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ViewHeader(
            state.headerTitleText,
            Modifier.padding(horizontal = LocalDimensions.current.large),
            state.headerButtonText,
        ) {
            onHeaderButtonClicked()
        }
        // The route row and both station sections share one LazyColumn, so they scroll together
        // while the header stays fixed.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            populateStationList(
                state,
                onRouteSelected,
                onSwitchClicked,
                onStationClicked,
            )
        }
    }
}

/**
 * Rendered at font scales 1 and 2 to check the layout with larger text.
 */
@Preview(group = "fontScale 1", showBackground = true, backgroundColor = 0xFF121B20)
@Preview(group = "fontScale 2", showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2F)
@Composable
fun StationPickerViewPreview() {
    val state = StationPickerViewUiState(
        headerTitleText = UiText.UiString("Select station"),
        headerButtonText = UiText.UiAnnotatedString("Cancel", LocalColors.current.labelAccent),
        allStations = stationPickerViewStations(),
    )
    // The trailing lambda is onStationClicked, and onRouteSelected is left null, so no route row
    // appears.
    StationPickerView(
        state,
        onHeaderButtonClicked = {
        },
        onSwitchClicked = {
        },
    ) {
    }
}

/**
 * With nearestStationsVisible false, the list goes straight from the top spacer to the
 * all-stations bar.
 */
@Preview(group = "fontScale 1", showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun StationPickerViewNoNearestPreview() {
    val state = StationPickerViewUiState(
        headerTitleText = UiText.UiString("Select station"),
        headerButtonText = UiText.UiAnnotatedString("Cancel", LocalColors.current.labelAccent),
        nearestStationsVisible = false,
        allStations = stationPickerViewStations(),
    )
    StationPickerView(
        state,
        onHeaderButtonClicked = {
        },
        onSwitchClicked = {
        },
    ) {
    }
}

/**
 * Supplies routes, a non-null onRouteSelected and two nearest stations with the switch on, so
 * every section of the list is rendered.
 */
@Preview(group = "fontScale 1", showBackground = true, backgroundColor = 0xFF121B20)
@Preview(group = "fontScale 2", showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2F)
@Composable
fun StationPickerViewWithSuggestionsPreview() {
    val state = StationPickerViewUiState(
        headerTitleText = UiText.UiString("Select station"),
        headerButtonText = UiText.UiAnnotatedString("Cancel", LocalColors.current.labelAccent),
        travelRoutes = stationPickerViewTravelRoutes(),
        nearestStationsEnabled = true,
        nearestStations = suggestedStations(),
        allStations = stationPickerViewStations(),
    )
    StationPickerView(
        state,
        onHeaderButtonClicked = {
        },
        onRouteSelected = {},
        onSwitchClicked = {
        },
    ) {
    }
}

/**
 * Routes are shown while the nearest section is hidden, which checks the route row followed
 * directly by the all-stations bar.
 */
@Preview(group = "fontScale 1", showBackground = true, backgroundColor = 0xFF121B20)
@Composable
fun StationPickerViewWithSuggestionsNoNearestPreview() {
    val state = StationPickerViewUiState(
        headerTitleText = UiText.UiString("Select station"),
        headerButtonText = UiText.UiAnnotatedString("Cancel", LocalColors.current.labelAccent),
        travelRoutes = stationPickerViewTravelRoutes(),
        nearestStationsVisible = false,
        allStations = stationPickerViewStations(),
    )
    StationPickerView(
        state,
        onHeaderButtonClicked = {
        },
        onRouteSelected = {},
        onSwitchClicked = {
        },
    ) {
    }
}

/**
 * Marked composable because it calls stationPickerViewStations. Indices 1, 9 and 7 give the routes
 * Asker to Oslo Lufthavn and Oslo Lufthavn to Oslo S.
 */
@Composable
private fun stationPickerViewTravelRoutes() = listOf(
    TravelRoute(fromStation = stationPickerViewStations()[1].station, toStation = stationPickerViewStations()[9].station),
    TravelRoute(fromStation = stationPickerViewStations()[9].station, toStation = stationPickerViewStations()[7].station),
)

/**
 * Not composable, since it uses only plain strings and reads no composition locals.
 */
private fun suggestedStations() = listOf(
    StationPickerViewRowItem(
        station = Station("NTH", "Nationaltheatret"),
        titleText = UiText.UiString("Nationaltheatret"),
    ),
    StationPickerViewRowItem(
        station = Station("OSL", "Oslo S"),
        titleText = UiText.UiString("Oslo S"),
    ),
)

/**
 * Marked composable because some entries call stringResource and read LocalColors.current. Ten
 * stations are listed, and some carry support text or a title icon to exercise those row variants.
 */
@Composable
private fun stationPickerViewStations() = listOf(
    StationPickerViewRowItem(
        station = Station("DRM", "Drammen"),
        titleText = UiText.UiString("Drammen"),
    ),
    StationPickerViewRowItem(
        station = Station("ASR", "Asker"),
        titleText = UiText.UiString("Asker"),
    ),
    StationPickerViewRowItem(
        station = Station("SV", "Sandvika"),
        titleText = UiText.UiString("Sandvika"),
    ),
    StationPickerViewRowItem(
        station = Station("STB", "Stabekk"),
        titleText = UiText.UiString("Stabekk"),
    ),
    StationPickerViewRowItem(
        station = Station("LYS", "Lysaker"),
        titleText = UiText.UiString("Lysaker"),
    ),
    StationPickerViewRowItem(
        station = Station("SKØ", "Skøyen"),
        titleText = UiText.UiString("Skøyen"),
    ),
    StationPickerViewRowItem(
        station = Station("NTH", "Nationaltheatret"),
        titleText = UiText.UiString("Nationaltheatret"),
        supportText = UiText.UiAnnotatedString(stringResource(R.string.generic_city_center), LocalColors.current.labelDisabled),
    ),
    StationPickerViewRowItem(
        station = Station("OSL", "Oslo S"),
        titleText = UiText.UiString("Oslo S"),
        titleIconResId = R.drawable.fai_city,
        supportText = UiText.UiAnnotatedString(stringResource(R.string.generic_city_center), LocalColors.current.labelDisabled),
    ),
    StationPickerViewRowItem(
        station = Station("LLS", "Lillestrøm"),
        titleText = UiText.UiString("Lillestrøm"),
    ),
    StationPickerViewRowItem(
        station = Station("GAR", "Oslo Lufthavn"),
        titleText = UiText.UiString("Oslo Lufthavn"),
        titleIconResId = R.drawable.fai_plane_departure,
    ),
)
