/*
 * Immutable details of one paid receipt, with amounts and dates held as strings and purchased
 * tickets in ticketBasket.
 */
package braroZa.components.views

data class ReceiptDetails(
    val fromToStation: String,
    val price: String,
    val payedDateTime: String,
    val orderNbr: String,
    val mvaAmount: String,
    val payedWith: String,
    val cardMask: String? = null,
    val ticketBasket: List<ReceiptDetailsTicket>
)
