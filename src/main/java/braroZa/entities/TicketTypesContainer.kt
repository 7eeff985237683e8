/*
 * Holds the loaded ticket types, stations and prices and answers lookups on them. The companion
 * helpers read the container held by the StorageModel singleton, not any particular instance.
 * containsTicketType and getPriceForJourney search this instance's own lists linearly and stop at
 * the first match.
 */
package braroZa.entities

import java.io.Serializable
import braroZa.room.entity.Price
import braroZa.room.entity.Station
import braroZa.room.entity.TicketType
import braroZa.services.LocationModel
import braroZa.utils.Calculator
import braroZa.utils.StorageModel
import timber.log.Timber

class TicketTypesContainer(ticketTypes: java.util.ArrayList<TicketType>,
                           stations: ArrayList<Station>,
                           prices: ArrayList<Price>) : Serializable {

    var ticketTypeList: java.util.ArrayList<TicketType> = ticketTypes
    var stationsList: ArrayList<Station> = stations
    var pricesList: ArrayList<Price> = prices

    companion object {

        /**
         * Scans from the end of the list, so if several stations share the identifier "GAR" the
         * last one is returned; null if none has it.
         */
        val airportStation: Station?
            get() {
                val stations = StorageModel.getInstance().ticketTypesContainer.stationsList
                for (i in stations.indices.reversed()) {
                    val station = stations[i]
                    if (station.stationIdentifier == "GAR") {
                        return station
                    }
                }
                return null
            }

        /**
         * A null or unknown identifier never gives null; it gets a new fallback Station built from
         * the fixed values below.
         */
        fun getStationByIdentifier(identifier: String?): Station {
            for (station in StorageModel.getInstance().ticketTypesContainer.stationsList) {
                if (station.stationIdentifier == identifier) {
                    return station
                }
            }
            return Station("GAR", "Oslo Lufthavn", 60.197721, 11.100458, 0f)
        }

        /**
         * Writes distanceToUser in place on the shared stations and returns that same list. The
         * distances therefore stay on the stored stations, and without a location the stations
         * keep earlier values.
         */
        fun getStationsList(location: LocationModel? = null): List<Station> {
            val stations = StorageModel.getInstance().ticketTypesContainer.stationsList
            if (location != null) {
                stations.forEach {
                    it.distanceToUser = Calculator.calculateDistance(location.lat, location.long, it.stationlatitude, it.stationlongitude)
                }
            }
            return stations
        }
    }


    fun containsTicketType(ticketTypeId: Int): Boolean {
        for (ticketType in ticketTypeList) {
            if (ticketType.ticketTypeIdentifier == ticketTypeId) {
                return true
            }
        }
        return false
    }

    /**
     * Direction matters: from must equal priceStationID1 and to must equal priceStationID2. A
     * price stored only for the reverse pair is not found, and null follows a debug log.
     */
    fun getPriceForJourney(stationFromIdentifier: String, stationToIdentifier: String, ticketTypeIdentifier: Int): Price? {
        for (price in pricesList) {
            if (price.ticketTypeId == ticketTypeIdentifier
                && price.priceStationID1 == stationFromIdentifier
                && price.priceStationID2 == stationToIdentifier) {
                return price
            }
        }
        Timber.tag("TicketTypesContainer").d("Could not find price for ticket type: $ticketTypeIdentifier, $stationFromIdentifier, $stationToIdentifier")
        return null
    }
}
