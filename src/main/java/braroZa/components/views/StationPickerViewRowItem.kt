/*
 * One station picker row: a station, its title, optional icons and support text, and a shimmer
 * flag.
 */
package braroZa.components.views

import braroZa.room.entity.Station
import no.jalderex.jalderex.uilib.compose.UiText

internal data class StationPickerViewRowItem(
    val station: Station,
    val titleText: UiText,
    val titleIconResId: Int? = null,
    val supportIconResId: Int? = null,
    val supportText: UiText? = null,
    val showShimmer: Boolean = false,
)
