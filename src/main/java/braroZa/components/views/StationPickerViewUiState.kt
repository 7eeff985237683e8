/*
 * State for the station picker view. By default the header texts and all lists are empty, and
 * nearest stations are visible but not enabled.
 */
package braroZa.components.views

import braroZa.entities.TravelRoute
import no.jalderex.jalderex.uilib.compose.UiText

internal data class StationPickerViewUiState(
    val headerTitleText: UiText = UiText.UiString(""),
    val headerButtonText: UiText = UiText.UiString(""),
    val travelRoutes: List<TravelRoute> = listOf(),
    val nearestStationsVisible: Boolean = true,
    val nearestStationsEnabled: Boolean = false,
    val nearestStations: List<StationPickerViewRowItem> = listOf(),
    val allStations: List<StationPickerViewRowItem> = listOf()
)
