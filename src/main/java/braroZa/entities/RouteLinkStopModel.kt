/*
 * Models one stop on a route link that can be parcelled and read by Gson, with formatted arrival
 * and departure times and links to neighbouring stops. Equality and hashing use only the four
 * constructor fields, so prevStop and nextStop never affect them.
 */
package braroZa.entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import braroZa.utils.DateTimeUtil

@Parcelize
data class RouteLinkStopModel(@field:SerializedName("stationName")
                              var stationName: String,
                              @field:SerializedName("departureTime")
                              var departureTime: Long,
                              @field:SerializedName("arrivalTime")
                              var arrivalTime: Long,
                              @field:SerializedName("hasStrikeThrough")
                              var hasStrikeThrough: Boolean) :IRouteLinkStopModel,
    Parcelable {

    /**
     * Neighbour links are skipped when parcelling, so a stop read back from a Parcel has both
     * links null until they are set again.
     */
    @IgnoredOnParcel
    override var prevStop: RouteLinkStopModel? = null
    @IgnoredOnParcel
    override var nextStop: RouteLinkStopModel? = null



    val arrivalTimeFormatted: String
        get() = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(arrivalTime)

    val departureTimeFormatted: String
        get() = DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(departureTime)

    /**
     * Compares the same four fields that hashCode combines, so equal stops hash equally; stops
     * with different neighbours still count as equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is RouteLinkStopModel) return false
        val other = o
        if (this.stationName != other.stationName) return false
        if (this.departureTime != other.departureTime) return false
        if (this.arrivalTime != other.arrivalTime) return false
        return this.hasStrikeThrough == other.hasStrikeThrough
    }

    override fun hashCode(): Int {
        var result = stationName.hashCode()
        result = result * 31 + departureTime.hashCode()
        result = result * 31 + arrivalTime.hashCode()
        result = result * 31 + hasStrikeThrough.hashCode()
        return result
    }

}
