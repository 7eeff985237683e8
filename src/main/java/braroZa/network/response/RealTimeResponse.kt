/*
 * Gson model for a real-time reply: polling interval in seconds, server time, last searchable date
 * and the journeys.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.entities.JourneyModel

class RealTimeResponse(
    @SerializedName("pollingSeconds") val pollingSeconds: Int,
    @SerializedName("serverTime") val serverTime: Long,
    @SerializedName("lastSearchableDate") val lastSearchableDate: Long,
    @SerializedName("journeys") val journeys: List<JourneyModel>
)
