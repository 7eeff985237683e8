/*
 * Travel-planner error whose status is a plain Int; the companion constants name values 0 to 4,
 * and title and description pass unchanged to ServiceError.
 */
package braroZa.services

import braroZa.network.ServiceError

class TravelPlannerServiceError(val status: Int, title: String?, description: String?) : ServiceError(title, description) {
    companion object {
        const val noFlights = 0

        const val missingStationId = 1

        const val noTrainDepartures = 2

        const val noTravelStored = 3

        const val flightExpired = 4
    }
}
