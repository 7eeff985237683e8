/*
 * Flight record with Gson field names, made Parcelable by @Parcelize so it can pass between
 * Android components.
 */
package braroZa.entities

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class FlightModel(

    @SerializedName("departureDateTime")
    val departureDateTime: String,

    @SerializedName("flightNbr")
    val flightNbr: String,

    @SerializedName("destinationId")
    val destinationId: String,

    @SerializedName("destinationName")
    val destinationName: String,

    @SerializedName("destinationDomain")
    val destinationDomain: String

) : Parcelable {

    /**
     * Recomputed from the numeric config on every read; it has no backing field, so it is not
     * parceled.
     */
    val defaultOffSetTime : Int
        get() = DestinationDomain.defaultOffsetTime(destinationDomain)

    override fun toString(): String {
        return "$departureDateTime $flightNbr $destinationName $destinationDomain"
    }
}
