/*
 * Builds the display state for one journey leg, which init classifies as walk, change of
 * transportation, disruption or normal from the leg's type string and disruption flag. Normal and
 * disruption legs turn the leg's stops into RouteStopCellViewModel rows after linking each stop to
 * its neighbours. Disruption legs also pull out their first and last stops as summary fields.
 * Later assignments to cellPositions mark the edge rows of a normal leg with a position and a
 * platform track taken from the journey.
 */
package braroZa.viewmodels

import braroZa.App
import braroZa.entities.JourneyModel
import braroZa.entities.LegModel
import braroZa.entities.RouteLinkStopModel
import braroZa.utils.GUIUtils
import no.jalderex.jalderex.R

class LegViewCellViewModel(val legs: LegModel, private val journey: JourneyModel) {

    var isDisruptionExpanded = false
    /**
     * Assigned only by setupNormalLeg or setupDisruptionLeg, so it exists only for normal and
     * disruption legs.
     */
    lateinit var cellViewModels: MutableList<RouteStopCellViewModel>
    var disruptionFromStopName: String? = null
    var disruptionToStopName: String? = null
    var disruptionArrivalTime: String? = null
    var disruptionDepartureTime: String? = null
    var disruptionText: String? = null
    lateinit var legType: LegType

    /**
     * Stored in pixels: a nonzero dp value is converted on assignment, while zero is stored
     * unchanged.
     */
    var expansionHeight: Float = 0f
        set(value) {
            field =
                if (value != 0f) GUIUtils.convertDpToPixel(value, App.context) else value
        }

    /**
     * The initializer bypasses this setter, so only later assignments can call
     * applyCellPositionsAndTracks, and only for normal legs whose list includes a first or last
     * position.
     */
    var cellPositions: List<Position> = mutableListOf(Position.MiddleCell)
        set(value) {
            field = value
            if ((value.contains(Position.FirstCell) || field.contains(Position.LastCell)) && legType == LegType.Normal)
                applyCellPositionsAndTracks()
        }

    val containsFirstCell: Boolean get() = cellPositions.contains(Position.FirstCell)

    val containsLastCell: Boolean get() = cellPositions.contains(Position.LastCell)

    val containsMoreCells: Boolean get() = cellViewModels.isNotEmpty()

    /**
     * Compares the stop name with the localized airport string from resources.
     */
    val fromStopAirport: Boolean get() = disruptionFromStopName == App.context.getString(R.string.airport)

    val toStopAirport: Boolean get() = disruptionToStopName == App.context.getString(R.string.airport)

    val getTransportType: Int get() = legs.transportType

    enum class Position {
        FirstCell, MiddleCell, LastCell
    }

    enum class LegType {
        Walk, Disruption, ChangeOfTransportation, Normal
    }

    /**
     * Walk and change types are checked before the disruption flag, so a disrupted walk leg still
     * counts as Walk.
     */
    init {
        if (legs.type == "WALK") {
            legType = LegType.Walk
        } else if (legs.type == "COT") {
            legType = LegType.ChangeOfTransportation
        } else if (legs.hasDisruption) {
            legType = LegType.Disruption
            setupDisruptionLeg()
        } else {
            legType = LegType.Normal
            setupNormalLeg()
        }
    }

    fun setupNormalLeg() = legs.stops.orEmpty().linkStops().map { RouteStopCellViewModel(it) }.toMutableList().let {
        cellViewModels = it
        // An edge row is flagged when the neighbouring leg is disrupted, a walk or a change of
        // transportation.
        cellViewModels.firstOrNull()?.prevIsAlternative = legs.prevLeg?.hasDisruption == true || legs.prevLeg?.type == "WALK" || legs.prevLeg?.type == "COT"
        cellViewModels.lastOrNull()?.nextIsAlternative = legs.nextLeg?.hasDisruption == true || legs.nextLeg?.type == "WALK" || legs.nextLeg?.type == "COT"
    }

    fun setupDisruptionLeg() {
        // The first stop is kept as the departure summary, and the last is removed below, so
        // cellViewModels ends with only the intermediate stops; this assumes at least two stops.
        val stops = legs.stops.orEmpty().linkStops().map { RouteStopCellViewModel(it) }.toMutableList().also { cellViewModels = it }.removeAt(0)
        val lastStop = cellViewModels.removeAt(cellViewModels.lastIndex)
        disruptionFromStopName = stops.stop.stationName
        disruptionDepartureTime = stops.stop.departureTimeFormatted
        disruptionToStopName = lastStop.stop.stationName
        disruptionArrivalTime = lastStop.stop.arrivalTimeFormatted
        disruptionText = legs.disruptionTitle
        // Each intermediate stop adds 40 dp: five stops leave three rows, which gives 120 dp
        // before conversion.
        expansionHeight = cellViewModels.size.toFloat() * 40f
    }

    fun applyCellPositionsAndTracks() {
        // With a single row and both flags, that row first becomes FirstCell and is then
        // overwritten as LastCell with the arrival track.
        if (containsFirstCell && containsLastCell) {
            cellViewModels.firstOrNull()?.apply {
                this.cellPosition = Position.FirstCell
                this.track = journey.departurePlatform.orEmpty()
            }
            cellViewModels.lastOrNull()?.apply {
                this.cellPosition = Position.LastCell
                this.track = journey.arrivalPlatform.orEmpty()
            }
        } else if (containsFirstCell) {
            cellViewModels.firstOrNull()?.apply {
                this.cellPosition = Position.FirstCell
                this.track = journey.departurePlatform.orEmpty()
            }
            if (cellViewModels.size > 1)
                cellViewModels.lastOrNull()?.apply {
                    this.cellPosition = Position.LastCell
                    this.track = journey.arrivalPlatform.orEmpty()
                }
        } else if (containsLastCell) {
            cellViewModels.lastOrNull()?.apply {
                this.cellPosition = Position.LastCell
                this.track = journey.arrivalPlatform.orEmpty()
            }
            if (cellViewModels.size > 1)
                cellViewModels.firstOrNull()?.apply {
                    this.cellPosition = Position.FirstCell
                    this.track = journey.departurePlatform.orEmpty()
                }
        }
    }

    // Links every stop to its previous and next neighbour
    fun List<RouteLinkStopModel>.linkStops() = mapIndexed { index, routeLinkStopModel ->
        if (index + 1 in this.indices) {
            // The index checks skip the ends: the last stop gets no nextStop and the first gets no
            // prevStop.
            this[index].nextStop = this[index + 1]
        }
        if (index - 1 in this.indices) {
            this[index].prevStop = this[index - 1]
        }
        // Returns the same instance, so the models are changed in place and the output keeps the
        // input order.
        routeLinkStopModel
    }
}
