/*
 * Maps a parsed real-time response to its journeys as a new mutable list, for use in a Single map
 * step.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Function

import braroZa.entities.JourneyModel
import braroZa.network.response.RealTimeResponse

class JourneyListMapper : Function<RealTimeResponse, List<JourneyModel>> {

    companion object {
        val instance = JourneyListMapper()
    }

    /**
     * toMutableList copies the list, so later changes do not affect the response object.
     */
    override fun apply(response: RealTimeResponse): List<JourneyModel> = response.journeys.toMutableList()
}
