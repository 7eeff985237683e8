/*
 * Room entity and Gson-mapped model holding one travel suggestion: a station, a flight, an arrival
 * offset and an optional best departure journey. It is Parcelable and Serializable so it can be
 * passed between components. Its primary key sits outside the constructor, so every instance
 * carries key 1.
 */
package braroZa.room.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import braroZa.entities.FlightModel
import braroZa.entities.JourneyModel

@Entity(tableName = "travel_suggestion_table")
@Parcelize
data class TravelSuggestion(
    @SerializedName("station")
    val station: Station,

    @SerializedName("flight")
    val flight: FlightModel,

    @SerializedName("arrivalOffset")
    val arrivalOffset: Int = 0,

    @SerializedName("bestDeparture")
    val bestDeparture: JourneyModel?,

    @SerializedName("timeChanged")
    val timeChanged: Boolean?,
) : Parcelable, Serializable {

    // Single-row table: the key is always 1 and is not parcelled
    @IgnoredOnParcel
    @PrimaryKey
    var id: Int = 1

    // Identity-based equality instead of the data class's structural one
    override fun equals(other: Any?): Boolean = super.equals(other)

    /**
     * Identity hash, matching the identity-based equals above.
     */
    override fun hashCode(): Int = super.hashCode()
}
