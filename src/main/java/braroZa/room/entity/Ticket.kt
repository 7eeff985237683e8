/*
 * Holds one ticket record that is stored as a row of the Room table ticket_table keyed by
 * ticketId, read from and written to JSON by Gson under the SerializedName keys, and passed
 * between Android components as a Parcelable through Parcelize. Every property has a default, so a
 * no-argument construction gives an empty ticketId, zero numbers, false flags and null strings.
 * Equality and hashing go by object identity, not by field values.
 */
package braroZa.room.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import no.jalderex.jalderex.entities.TicketTypeNameTranslations

@Parcelize
@Entity(tableName = "ticket_table")
data class Ticket (

    @SerializedName("ticketId")
    @PrimaryKey var ticketId: String = "",
    @SerializedName("ticketGuid") val ticketGuid: String? = null,
    @SerializedName("creationTime") val creationTime: Long = 0,
    @SerializedName("price") val price: String? = null,
    @SerializedName("fromId") val fromId: String? = null,
    @SerializedName("toId") val toId: String? = null,
    @SerializedName("iconId") val iconId: Int = 0,
    @SerializedName("aztecStream") var aztecStream: String? = null,
    @SerializedName("aztecExpiryDate") val aztecExpiryDate: Long = 0,
    @SerializedName("shouldRemoveTicket") var shouldRemoveTicket: Boolean = false,
    @SerializedName("usedDateTimeUtc") var usedDateTimeUtc: Long = 0,
    @SerializedName("isValidated") val isValidated: Boolean = false,
    @SerializedName("lastValidated") val lastValidated: Boolean = false,
    @SerializedName("expanded") val expanded: Boolean = false,
    @SerializedName("ticketTypeId") val ticketTypeId: Int = 0,
    @SerializedName("isPass") val isPass: Boolean = false,
    @SerializedName("numberOfValidations") var numberOfValidations: Int = 0,
    @SerializedName("vabInfo") var vabInfo: String? = null,
    @SerializedName("maxNrOfValidation") val maxNrOfValidation: Int = 0,
    @SerializedName("isTagAlong")val isTagAlong: Boolean = false,
    @SerializedName("typeArray") var typeArray: List<TicketTypeNameTranslations>? = null,
    @SerializedName("usedAtDateStamp") var usedAtDateStamp: Long? = null,
    @SerializedName("shared") var shared: Boolean = false ) : Parcelable {

    // Identity-based equality instead of the data class field comparison
    override fun equals(other: Any?): Boolean {
        // Any.equals compares references, so a copy() or a ticket restored from a Parcel is not
        // equal to the original, even when every field matches.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // The identity hash keeps the equals/hashCode contract, and changing the var properties
        // never moves a ticket within a hash-based set.
        return super.hashCode()
    }
}
