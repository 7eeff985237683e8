/*
 * Room entity and Gson-mapped model for a ticket type, also Parcelable and Serializable so
 * instances can be passed between Android components. Room stores each constructor property as a
 * column of ticket_type_table, and the SerializedName keys bind the same properties to JSON.
 * getName reads the app language preference to pick one entry of the translated name list. The
 * privilege helpers compare ticketTypePrivilegeType with the codes in the companion object.
 * Equality and hashing fall back to object identity.
 */
package braroZa.room.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import braroZa.utils.PrefUtil
import no.jalderex.jalderex.entities.TicketTypeNameTranslations

/**
 * The default id of 0 together with autoGenerate lets Room assign the key on insert.
 */
@Entity(tableName = "ticket_type_table")
@Parcelize
data class TicketType(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @SerializedName("ticketTypeIdentifier")
    val ticketTypeIdentifier: Int = 0,

    @SerializedName("ticketTypeTypeInfo")
    val ticketTypeTypeInfo: String? = null,

    @SerializedName("ticketTypeShortTypeInfo")
    val ticketTypeShortTypeInfo: String? = null,

    @SerializedName("ticketTypeIconId")
    val ticketTypeIconId: Int = 0,

    @SerializedName("ticketTypeIsOSLPass")
    val ticketTypeIsOSLPass: Boolean = false,

    @SerializedName("ticketTypePayOnIssue")
    val ticketTypePayOnIssue: Boolean = false,

    @SerializedName("ticketTypePrivilegeType")
    val ticketTypePrivilegeType: Int = 0,

    @SerializedName("ticketTypeValidTimeInHours")
    val ticketTypeValidTimeInHours: Int = 0,

    @SerializedName("capFairReached")
    var capFairReached: Boolean = false,

    @SerializedName("ticketTypeIsTagAlong")
    val ticketTypeIsTagAlong: Boolean = false,

    @SerializedName("ticketTypeTypeNameArray")
    var ticketTypeTypeNameArray: List<TicketTypeNameTranslations>? = null,

    @SerializedName("ticketTypeOrder")
    val ticketTypeOrder: Int = 0
) : Parcelable, Serializable {

    // Index 0 holds the Norwegian name, index 1 the English one
    fun getName(): String {
        // Only "nb" and "en" are matched. For example, with preference "en" and entries [nb, en],
        // the second entry's typeName is returned. Any other language, a null list or a null
        // typeName gives an empty string.
        return when (PrefUtil.getApplicationLangPref()) {
            "nb" -> ticketTypeTypeNameArray?.get(0)?.typeName ?: ""

            "en" -> ticketTypeTypeNameArray?.get(1)?.typeName ?: ""

            else -> ""
        }
    }

    companion object {
        const val PRIVILEGE_DEFAULT = 0
        const val PRIVILEGE_EMPLOYEE = 1
        const val PRIVILEGE_JALDEREX_EMPLOYEE_PASS = 2
        const val PRIVILEGE_JALDEREX_EMPLOYEE_TICKET = 3

        const val ADULT = 1
        const val SENIOR = 2
        const val STUDENT = 3
        const val CHILD = 4
        const val CONSCRIPT = 5
        const val YOUTH = 6
    }

    /**
     * With the default privilege 0, all three checks return false.
     */
    fun isEmployeePass(): Boolean = this.ticketTypePrivilegeType == PRIVILEGE_JALDEREX_EMPLOYEE_PASS
    fun isEmployeeTicket(): Boolean = this.ticketTypePrivilegeType == PRIVILEGE_JALDEREX_EMPLOYEE_TICKET
    /**
     * A "generic" pass is PRIVILEGE_EMPLOYEE (1), not the Jalderex pass (2).
     */
    fun isGenericPass(): Boolean = this.ticketTypePrivilegeType == PRIVILEGE_EMPLOYEE

    // Identity-based equality instead of the data class's structural one
    override fun equals(other: Any?): Boolean = super.equals(other)

    /**
     * Uses the identity hash from Object, so it stays consistent with the identity-based equals
     * above.
     */
    override fun hashCode(): Int = super.hashCode()
}
