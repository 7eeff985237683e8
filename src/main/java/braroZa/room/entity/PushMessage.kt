/*
 * Defines one row of push_message_table as a Room entity that can also be passed in a Parcel
 * through Parcelize. It holds paired nb and en title and body texts, a publish window, display and
 * read counters, and image bytes stored in a BLOB column.
 */
package braroZa.room.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "push_message_table")
data class PushMessage(
    @PrimaryKey
    var id: Int? = null,
    var cacheTag: Long? = null,
    var displayTimes: Int = 0,
    var frequency: Int = 0,
    var image: String? = null,
    var publishFrom: Long? = null,
    var publishTo: Long? = null,
    var nbTitle: String? = null,
    var nbBody: String? = null,
    var enTitle: String? = null,
    var enBody: String? = null,
    var topic: String = "",
    var priority: Int = 0,
    var notificationChecked: Boolean = false,
    var nbNotificationTitle: String? = null,
    var nbNotificationBody: String? = null,
    var enNotificationTitle: String? = null,
    var enNotificationBody: String? = null,
    var lastDisplayed: Long = 0,
    var hasBeenDisplayedNumTimes: Int = 0,
    var readCounter: Int = 0,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    var imageFormat: ByteArray? = null
) : Parcelable {
    // Identity equality instead of the generated field-by-field comparison
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    /**
     * Returns the identity hash so it stays consistent with the identity equals above. Two
     * instances with identical fields, such as the same row loaded twice, count as different keys
     * in a HashSet or HashMap.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
