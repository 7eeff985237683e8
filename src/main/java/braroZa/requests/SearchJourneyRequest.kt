/*
 * Describes a timetable search between two stations that sends their identifiers in the body and,
 * for some search types, a start time.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.room.entity.Station
import braroZa.utils.DateTimeUtil
import braroZa.viewmodels.RealtimeSearchType
import org.json.JSONObject

class SearchJourneyRequest(
    private val fromStation: Station,
    private val toStation: Station,
    private val chosenJourneyDate: Long,
    private val searchType: RealtimeSearchType
) : IRequestable {

    override val url = "https://mb.railapp.example/api/mobile/v2/timetable"

    override val headers get() = ApiConfig.protocolDefaultsForUserRestHeaders()

    override val jsonBody get(): JSONObject {
        val json = JSONObject()

        json.put("fromStation", fromStation.stationIdentifier)
        json.put("toStation", toStation.stationIdentifier)

        // Only SCROLL, DATE and SEARCH_BY_ARRIVAL send journeyStartTimeUtc, formatted from
        // chosenJourneyDate by DateTimeUtil.toDateIso8601; any other search type sends only the
        // two station identifiers.
        if (searchType == RealtimeSearchType.SCROLL  || searchType == RealtimeSearchType.DATE || searchType == RealtimeSearchType.SEARCH_BY_ARRIVAL) {
            json.put("journeyStartTimeUtc", DateTimeUtil.toDateIso8601(chosenJourneyDate))
        }

        return json
    }
}
