/*
 * Builds the cells shown for a journey, once, during construction. prepareLegs replaces
 * journey.legs with a mutable copy, adds walk legs at the ends around WALK legs, and inserts
 * connection legs. linkLegs then sets each leg's previous and next leg, and buildCells wraps each
 * leg in a cell and marks the first and last positions.
 */
package braroZa.viewmodels

import braroZa.entities.JourneyModel
import braroZa.entities.LegModel
import braroZa.entities.RouteLinkStopModel
import braroZa.services.StationService

class RouteViewModel(private val journey: JourneyModel) {
    lateinit var content: List<LegViewCellViewModel>

    init{
        buildCells()
    }

    private fun buildCells() {
        val legs = linkLegs(prepareLegs())
        val cells = legs.map { leg ->
            LegViewCellViewModel(leg, journey)
        }

        val mutableCells = cells.toMutableList()

        // A single leg gets both the first and last position; with no legs, content stays empty
        // and no positions are set.
        if (cells.size == 1) {
            mutableCells.firstOrNull()?.cellPositions = mutableListOf(LegViewCellViewModel.Position.FirstCell, LegViewCellViewModel.Position.LastCell)
        } else {
            mutableCells.firstOrNull()?.cellPositions = mutableListOf(LegViewCellViewModel.Position.FirstCell)
            mutableCells.lastOrNull()?.cellPositions = mutableListOf(LegViewCellViewModel.Position.LastCell)
        }

        content = mutableCells
    }

    /**
     * The added leg uses the whole journey's departure and arrival times and holds one stop named
     * after the origin, or the destination when isArrival is true, timed from the bordering leg; a
     * null station name becomes an empty string.
     */
    private fun createWalkLeg(firstLeg: LegModel, isArrival: Boolean = false): LegModel {
        val departureTime = journey.departureTime
        val arrivalTime = journey.arrivalTime
        var stationName = ""

        StationService.getInstance().let {
            stationName = if (isArrival) {
                it.toStation.stationName ?: ""
            } else {
                it.fromStation.stationName ?: ""
            }
        }

        return LegModel(
                departureTime,
                arrivalTime,
                null,
                null,
                "JNY",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                mutableListOf(
                        RouteLinkStopModel(
                                stationName,
                                firstLeg.departureTime,
                                firstLeg.arrivalTime,
                                false
                        )
                ),
                0
        )
    }

    // Inserts a connection leg between two legs that meet at the same station.
    private fun insertConnectionLegs(legs: MutableList<LegModel>): List<LegModel> {
        var index = 0
        while (index < legs.size) {
            if ((index + 1) in legs.indices) {
                // Matches by stop name. When both legs have no stops, both sides are null and
                // count as a match. Example: [BUS ending at X, TRAIN starting at X] becomes [BUS,
                // COT, TRAIN], and the loop ends at index 2 because index 3 is out of range.
                val connectionNextLeg: Boolean = legs[index].stops?.lastOrNull()?.stationName == legs[index + 1].stops?.firstOrNull()?.stationName
                if (connectionNextLeg == true) {
                    val leg = LegModel(
                            0,
                            0,
                            null,
                            null,
                            "COT",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            arrayListOf(),
                            0
                    )
                    // Inserting shifts the later legs by one, so the inserted leg is stepped over and
                    // the size is read again on each pass.
                    legs.add((index + 1), leg)
                    index++
                }
            }
            index++
        }
        return legs
    }

    private fun linkLegs(legs: List<LegModel>): List<LegModel> {
        // Links are written onto the legs of journey.legs but point at the given list's legs at
        // the same indices, so the two must line up index for index; journey.legs, not the
        // argument, is returned for the cells.
        val legsList = journey.legs
        legs.indices.forEach { index ->
            if ((index + 1) in legs.indices) {
                legsList.get(index).nextLeg = legs.get(index + 1)
            }

            if ((index - 1) in legs.indices) {
                legsList.get(index).prevLeg = legs.get(index - 1)
            }
        }

        return legsList
    }

    private fun prepareLegs(): List<LegModel> {
        val legs = journey.legs.toMutableList().also { journey.legs = it }
        legs.firstOrNull()?.let {
            if (it.type == "WALK") {
                legs.add(0, createWalkLeg(it))
            }
        }

        // Only an empty journey or one non-WALK leg returns here; a single WALK leg already has
        // the leading leg, so it also gets a trailing one.
        if (legs.size <= 1) {
            return legs
        }

        legs.lastOrNull()?.let {
            if (it.type == "WALK") {
                legs.add(legs.size, createWalkLeg(it, true))
            }
        }

        return insertConnectionLegs(legs)
    }

    val cancelled: Boolean
        get() = journey.hasStrikeThrough

    val hasDisruption: Boolean
        get() = journey.hasDisruption

}
