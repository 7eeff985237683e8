/*
 * Holds one leg of a route, read from JSON by Gson and passed between Android components as a
 * Parcelable. Its getters work out what kind of leg it is: the transportType number maps to a
 * TransportType, the trimmed disruptionTitle drives the disruption checks, and the type string
 * plus any disruption picks a LegType. prevLeg and nextLeg let callers link legs into a sequence.
 */
package braroZa.entities

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import braroZa.utils.DateTimeUtil

@Parcelize
data class LegModel(
    @SerializedName("departureTime")
    var departureTime: Long,
    @SerializedName("arrivalTime")
    var arrivalTime: Long,
    @SerializedName("departurePlatform")
    var departurePlatform: String?,
    @SerializedName("arrivalPlatform")
    var arrivalPlatform: String?,
    @SerializedName("type")
    var type: String,
    @SerializedName("departureLatitude")
    var departureLatitude: String,
    @SerializedName("departureLongitude")
    var departureLongitude: String,
    @SerializedName("arrivalLatitude")
    var arrivalLatitude: String,
    @SerializedName("arrivalLongitude")
    var arrivalLongitude: String,
    @SerializedName("legName")
    var legName: String?,
    @SerializedName("disruptionTitle")
    var disruptionTitle: String,
    @SerializedName("durationInMinutes")
    var durationInMinutes: String,
    @SerializedName("stops")
    var stops: List<RouteLinkStopModel>?,
    @SerializedName("transportType")
    var transportType: Int
) : Parcelable, ILegModel {
    /**
     * Declared outside the constructor, so both start null and are left out of equals, hashCode,
     * copy and the Parcelize parcel.
     */
    override var prevLeg: LegModel? = null
    override var nextLeg: LegModel? = null

    // Maps the numeric transportType code to a TransportType
    val transportTypeEnum: TransportType
        get() = when (this.transportType) {
            0 -> TransportType.Jalderex
            1 -> TransportType.Bus
            2 -> TransportType.Taxi
            3 -> TransportType.Train
            4 -> TransportType.Subway
            // Code 5 and any other unlisted value fall through to Unknown.
            6 -> TransportType.Walk
            else -> TransportType.Unknown
        }
    /**
     * True for the Bus, Taxi, Train and Subway codes; Jalderex (0) and Walk (6) are excluded.
     */
    val isAlternativeTransport: Boolean
        get() = this.transportType in 1..4
    /**
     * Matches the title case-insensitively, e.g. "jalderex delayed" on a bus leg counts.
     */
    val isJalderexDeviation: Boolean
        get() = this.isAlternativeTransport && this.trimmedDisruptionTitle.contains(
            "Jalderex", ignoreCase = true
        )
    val arrivalTimeFormatted: String
        get() = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(this.arrivalTime)
    val departureTimeFormatted: String
        get() = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(this.departureTime)
    val trimmedDisruptionTitle: String
        get() = this.disruptionTitle.trim()
    /**
     * A title made only of whitespace counts as no disruption.
     */
    val hasDisruption: Boolean
        get() = this.trimmedDisruptionTitle.isNotEmpty()
    val legType: LegType
        get() = when {
            // Order matters: a WALK leg stays Walk even with a disruption title, while a JNY leg
            // with one becomes Disruption.
            this.type == "WALK" -> LegType.Walk
            this.hasDisruption -> LegType.Disruption
            this.type == "JNY" -> LegType.Journey
            else -> LegType.Unknown
        }
}
