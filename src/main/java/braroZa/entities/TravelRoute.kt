/*
 * Pairs a from and a to Station as a route that can be parcelled, serialized and read back from a
 * Bundle. Equality and hashing use both stations in order, so A to B differs from B to A.
 */
package braroZa.entities

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import braroZa.room.entity.Station

@Parcelize
data class TravelRoute(val fromStation: Station,
                       val toStation: Station) : Parcelable,
                                                                       Serializable {

    companion object {
        fun getSerializable(bundle: Bundle?, key: String?): TravelRoute? {
            // API 33 and up uses the typed overload. Below that, the untyped value is kept only if
            // it is a TravelRoute, so a null bundle or a wrong type gives null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getSerializable(key, TravelRoute::class.java)
            } else {
                val serializable = bundle?.getSerializable(key)
                if (serializable is TravelRoute) {
                    serializable
                } else null
            }
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TravelRoute) return false
        val other = o
        if (this.fromStation != other.fromStation) return false
        return if (this.toStation != other.toStation) false else true
    }

    override fun hashCode(): Int {
        var result = fromStation.hashCode()
        result = result * 31 + toStation.hashCode()
        return result
    }

    /**
     * Stations with identifiers X and Y print as "X - Y".
     */
    override fun toString(): String = "${fromStation.stationIdentifier} - ${toStation.stationIdentifier}"

}
