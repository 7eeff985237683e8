/*
 * Holds one purchase receipt read by Gson, with helpers that resolve its ticket type against the
 * ticket types held by the StorageModel singleton and format its VAT for display. Ticket-type
 * lookups read a null ticketTypeID as 0 and fall back to OSL_PASS_ID only when no stored type
 * matches, so the stored list must be loaded before names resolve.
 */
package braroZa.entities

import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import braroZa.utils.StorageModel

class Receipt(
    @field:SerializedName("transactionID") val transactionID: String,
    @field:SerializedName("fromStation") val fromStation: String,
    @field:SerializedName("toStation") val toStation: String,
    @field:SerializedName("paymentDateTime") val paymentDateTime: Long,
    @field:SerializedName("ticketTypeID") val ticketTypeID: Int?,
    @field:SerializedName("price") val price: Float,
    @field:SerializedName("vat") val vat: String? = null,
    @field:SerializedName("travelTime") val travelDate: Long?,
    @field:SerializedName("ticketBasket") val ticketBasket: List<TicketBasketModel>,
    @field:SerializedName("orderNumber") val orderNumber: String? = null,
    @field:SerializedName("cardMask") val cardMask : String? = null,
    @field:SerializedName("cardType") val cardType: String? = null
) {
    var receiptSent = false
    var showProgressBar = false

    /**
     * Elvis binds tighter than ==, so a null ticketTypeID compares as 0. A stored type with id 100
     * wins over the OSL_PASS constant because the list is scanned first, and no match gives "".
     */
    fun getTicketTypeName(): String {
        for (ticketType in StorageModel.getInstance().ticketTypesContainer.ticketTypeList) {
            if (ticketType.ticketTypeIdentifier == ticketTypeID ?: 0) {
                return ticketType.getName()
            }
        }
        if (ticketTypeID ?: 0 == OSL_PASS_ID) {
            return OSL_PASS
        }
        return ""

    }

    fun getTicketTypeName(id: Int): String {
        for (ticketType in StorageModel.getInstance().ticketTypesContainer.ticketTypeList) {
            if (ticketType.ticketTypeIdentifier == id) {
                return ticketType.getName()
            }
        }
        // The pass fallback checks the given id
        if (id == OSL_PASS_ID) {
            return OSL_PASS
        }
        return ""

    }

    fun getTicketBasketSorted(): List<TicketBasketModel> {
        // Returns a new list in ascending ticketTypeId order; sortedBy is stable, so entries with
        // equal ids keep their order.
        return ticketBasket.sortedBy { it.ticketTypeId }
    }

    fun getVatWithCorrectDecimal() : String {
       // A null or empty VAT gives "", and a value that fails to parse is returned unchanged.
       return if (vat != null && vat.isNotEmpty()) {
            try {
                val df = DecimalFormat("#,##0.00")
                //Get current decimal separator
                val separator = DecimalFormatSymbols(Locale.getDefault()).decimalSeparator
                //parse string and convert decimal to same decimal based on locale
                val parsed = df.parse(vat.replace(",", ".").replace('.', separator))
                df.format(parsed)
            } catch (e: Exception) {
                e.printStackTrace()
                vat
            }
        } else ""
    }

    fun shouldShowTravelTime(): Boolean {
        for (ticketType in StorageModel.getInstance().ticketTypesContainer.ticketTypeList) {
            // True when the matching stored type is an employee pass, otherwise only for
            // OSL_PASS_ID.
            if (ticketType.ticketTypeIdentifier == ticketTypeID ?: 0 && ticketType.isEmployeePass()) {
                return true
            }
        }
        return ticketTypeID ?: 0 == OSL_PASS_ID
    }

    companion object {
        const val OSL_PASS = "OSL - pass"
        const val OSL_PASS_ID = 100
    }
}
