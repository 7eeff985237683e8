/*
 * Room entity and Gson/Parcelable model for a price row keyed by priceIdentifier, linking up to
 * two station ids and a ticket type to a current price and VAT.
 */
package braroZa.room.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Entity(tableName = "price_table")
@Parcelize
data class Price(
    @PrimaryKey
    @SerializedName("priceIdentifier")
    val priceIdentifier: Int = 0,
    @SerializedName("priceStationID1")
    val priceStationID1: String? = null,
    @SerializedName("priceStationID2")
    val priceStationID2: String? = null,
    @SerializedName("priceCurrentPrice")
    val priceCurrentPrice: Float = 0F,
    @SerializedName("priceVat")
    val priceVat: Float = 0F,
    @SerializedName("ticketTypeId")
    val ticketTypeId: Int = 0,
): Parcelable, Serializable {
    /**
     * Delegates to Any, so equality is by instance identity and copies with equal fields are not
     * equal.
     */
    override fun equals(other: Any?) = super.equals(other)
    override fun hashCode() = super.hashCode()
    /**
     * Lists every field in declaration order.
     */
    override fun toString(): String {
        return "Price(priceIdentifier=$priceIdentifier, priceStationID1=$priceStationID1, priceStationID2=$priceStationID2, priceCurrentPrice=$priceCurrentPrice, priceVat=$priceVat, ticketTypeId=$ticketTypeId)"
    }
}
