/*
 * Maps one row of station_table, keyed by stationIdentifier, with Gson names on each field. It is
 * both Parcelable and Serializable so it can be put in a Bundle. The companion holds station code
 * constants and reads a Station back out of a Bundle.
 */
package braroZa.room.entity

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "station_table")
data class Station(
    @PrimaryKey
    @SerializedName("stationIdentifier")
    val stationIdentifier: String = "",
    @SerializedName("stationName")
    var stationName: String? = null,
    @SerializedName("stationlatitude")
    val stationlatitude: Double = 0.0,
    @SerializedName("stationlongitude")
    val stationlongitude: Double = 0.0,
    @SerializedName("distanceToUser")
    var distanceToUser: Float = 0f
) : Parcelable, Serializable {

    // Identity equality instead of the generated field-by-field comparison
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        const val OSLO_C = "OSL"
        const val AIRPORT = "GAR"
        const val NATIONT = "NTH"
        const val STABEKK = "STB"

        fun getSerializable(bundle : Bundle?, key: String?): Station?{

            // API 33 and up use the typed getSerializable overload. Older levels use the untyped
            // call and keep the result only if it is a Station, so a null bundle, an absent key or
            // a value of another type gives null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getSerializable(key, Station::class.java)}
            else{
                val obj = bundle?.getSerializable(key)
                return if(obj is Station){
                    obj
                } else{
                    null
                }
            }

        }
    }
}
