/*
 * Holds a saved payment card as Gson reads it, and checks expiry by comparing validDate, taken as
 * two month digits first and two year digits last, with the current month from DateTimeManager.
 */
package braroZa.entities

import com.google.gson.annotations.SerializedName

import java.util.Calendar

import braroZa.utils.DateTimeManager

class CreditCardModel(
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
    @SerializedName("panHash")
    var panHash: String
) {
    fun isCardExpired() : Boolean {
        val month = Integer.parseInt(validDate.take(2))
        // Year is prefixed with "20": "03/27" gives month 3, year 2027.
        val year = String.format("20%s",(validDate.takeLast(2))).toInt()

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = DateTimeManager.getInstance().getBestLocalTimeAtTheMoment()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        // The card stays valid through its stated month, so "03/27" is expired only from April
        // 2027 on.
        return (year < currentYear || (year == currentYear && month < currentMonth))
    }

    override fun toString(): String {
        // Throws if maskedNumber has fewer than four characters.
        val maskedNumber = maskedNumber.substring(maskedNumber.length - 4, maskedNumber.length)
        return "\u2022\u2022\u2022\u2022  $maskedNumber"
    }
}
