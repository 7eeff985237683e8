/*
 * Holds one journey, read from JSON through Gson field names and passed between Android components
 * as a Parcelable. Computed properties turn the raw fields into display strings and status flags.
 * Times are formatted through DateTimeUtil. Countdown checks measure the departure time against
 * DateTimeManager's current UTC time via minutesUntil, treating times as epoch milliseconds.
 */
package braroZa.entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import braroZa.App
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import no.jalderex.jalderex.R

@Parcelize
data class JourneyModel(
        @SerializedName("departureTime")
        var departureTime: Long,
        @SerializedName("departurePlatform")
        var departurePlatform: String?,
        @SerializedName("arrivalTime")
        var arrivalTime: Long,
        @SerializedName("arrivalPlatform")
        var arrivalPlatform: String?,
        @SerializedName("disruptionGUID")
        var disruptionGUID: String,
        @SerializedName("disruptionTitle")
        var disruptionTitle: String,
        @SerializedName("disruptionBody")
        var disruptionBody: String,
        @SerializedName("hasStrikeThrough")
        var hasStrikeThrough: Boolean,
        @SerializedName("legs")
        var legs: List<LegModel>,
        @SerializedName("allDeparturesCanceled")
        var allDeparturesCanceled: Boolean,
        @SerializedName("transportType")
        var transportType: String,
        @SerializedName("backendGeneratedEmptyTrip")
        var backendGeneratedEmptyTrip: Boolean,
        @SerializedName("isRecommended")
        var isRecommended: Boolean? = false,
) : Parcelable {

    /**
     * Every countdown and hasDeparted reads the clock through this call, so the same object gives
     * different results over time.
     */
    fun getCurrentUtcTime(): Long {
        return DateTimeManager.getInstance().getBestUTCTimeAtTheMoment()
    }

    // Whole minutes from now until the given time, or -1 if it cannot be computed.
    fun minutesUntil(date: Long): Int {

        return try {
            val timeLeft = date.minus(getCurrentUtcTime())

            // Integer division truncates toward zero. 90 000 ms left gives 1. Both 59 000 ms left
            // and 59 000 ms past departure give 0.
            timeLeft.div(1000).div(60).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    val arrivalTimeFormatted: String
        get() = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(arrivalTime)

    val departureTimeFormatted: String
        get() = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(departureTime)

    /**
     * Only the title and the strike-through flag decide this; disruptionBody and disruptionGUID
     * are not checked.
     */
    val hasDisruption: Boolean
        get() = disruptionTitle.isNotEmpty() || hasStrikeThrough

    val isDepartureWithinFifteenMin: Boolean
        get() {
            val minutesUntilDeparture = minutesUntil(departureTime)

            // The lower bound 0 keeps departed trains and the -1 failure value out. The upper
            // bound 14 matches the 1..14 range below.
            return minutesUntilDeparture in 0..14
        }

    /**
     * Values below 0, including the -1 failure value, and values above 14 fall through to an empty
     * string.
     */
    fun isDepartureTimeBelowFifteenMin(): String {
        val minutesUntilDeparture = minutesUntil(departureTime)

        if (minutesUntilDeparture == 0) return App.getContext().getString(R.string.generic_now)

        return if (minutesUntilDeparture in 1..14) "${minutesUntilDeparture} min" else ""
    }

    /**
     * Compares raw milliseconds, so this turns true as soon as departure passes, while
     * minutesUntil still reports 0 for up to a minute.
     */
    val hasDeparted: Boolean
        get() = departureTime < getCurrentUtcTime()
}
