/*
 * Room entity and Gson/Parcelable model for a saved payment card, keyed by panHash. It checks
 * expiry against DateTimeManager's current time, and its toString shows only the last four
 * characters of maskedNumber while toDebugString prints every field.
 */
package braroZa.room.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import kotlinx.parcelize.Parcelize
import braroZa.utils.DateTimeManager

@Entity(tableName = "credit_card_table")
@Parcelize
data class CreditCard(
    @PrimaryKey
    @SerializedName("panHash")
    var panHash: String,
    @SerializedName("registerStatus")
    val registerStatus: Int,
    @SerializedName("maskedNumber")
    val maskedNumber: String,
    @SerializedName("validDate")
    val validDate: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("defaultCard")
    var defaultCard: Boolean,
    @SerializedName("paymentProvider")
    var paymentProvider: PaymentProvider,
    @SerializedName("oneClickPaymentId")
    var oneClickPaymentId: String? = null,
) : Parcelable, Serializable {


    /**
     * Delegates to Any, so two cards are equal only when they are the same instance, not when
     * their fields match; hashCode follows suit.
     */
    override fun equals(other: Any?) = super.equals(other)

    override fun hashCode() = super.hashCode()

    fun isCardExpired(): Boolean {
        // validDate is expected as MM..YY: first two chars month, last two chars year
        val monthCard = validDate.take(2).toInt()
        val yearCard = String.format("20%s", validDate.takeLast(2)).toInt()
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = DateTimeManager.instance.getBestLocalTimeAtTheMoment()
        }
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added to compare against the card's 1-12 month.
        val month = calendar.get(Calendar.MONTH) + 1

        // A card stays valid through its whole expiry month: validDate "0524" gives 5/2024, which
        // is expired in June 2024 but not in May 2024.
        return (yearCard < year || (yearCard == year && monthCard < month))
    }

    fun toDebugString(): String =
        "CreditCard(panHash='$panHash', registerStatus=$registerStatus, maskedNumber='$maskedNumber', " +
            "validDate='$validDate', type='$type', defaultCard=$defaultCard, " +
            "paymentProvider=$paymentProvider, oneClickPaymentId=$oneClickPaymentId)"
    override fun toString(): String {
        return "••••  " + maskedNumber.substring(maskedNumber.length - 4)
    }
}
