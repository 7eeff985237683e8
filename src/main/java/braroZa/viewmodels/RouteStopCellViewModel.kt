/*
 * Derives display values for one stop in a route cell from its stop model plus the position and
 * track the caller sets. The strike-through flags mark the uncancelled stops that border a run of
 * cancelled stops.
 */
package braroZa.viewmodels

import braroZa.App
import braroZa.entities.RouteLinkStopModel
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

class RouteStopCellViewModel(val stop: RouteLinkStopModel) {
    var cellPosition: LegViewCellViewModel.Position = LegViewCellViewModel.Position.MiddleCell
    var nextIsAlternative = false
    var prevIsAlternative = false
    var track = ""

    val timeText: String
        get() {
            // Only the last cell shows the arrival time; first and middle cells show departure.
            return if (cellPosition == LegViewCellViewModel.Position.LastCell) {
                stop.arrivalTimeFormatted
            } else stop.departureTimeFormatted
        }

    val trackText: String
        get() = GUIUtils.capitalizeFirstLetter(App.getContext().getString(R.string.realtime_track_label_placeholder, track))

    fun isAirport(): Boolean {
        return stop.stationName == App.getContext().getString(R.string.airport)
    }

    /**
     * True only when the previous stop is cancelled and neither this stop nor the next is; a
     * missing neighbour counts as not cancelled, so top and bottom are never both true.
     */
    val showTopStrikeThrough: Boolean
        get() {
            val hasPrevStrikeThrough = stop.prevStop?.hasStrikeThrough ?: false
            val hasNextStrikeThrough = stop.nextStop?.hasStrikeThrough ?: false
            val isPartOfPath = hasPrevStrikeThrough && !hasNextStrikeThrough && !stop.hasStrikeThrough

            return isPartOfPath
        }

    val showBottomStrikeThrough: Boolean
        get() {
            val hasPrevStrikeThrough = stop.prevStop?.hasStrikeThrough ?: false
            val hasNextStrikeThrough = stop.nextStop?.hasStrikeThrough ?: false
            return !hasPrevStrikeThrough && hasNextStrikeThrough && !stop.hasStrikeThrough
        }

    val stopIsCancelled: Boolean
        get() {
            return stop.hasStrikeThrough
        }
}
