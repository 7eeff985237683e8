/*
 * Receipt data with amounts and times kept as strings; cardMask may be null, and ticketBasket
 * lists the tickets.
 */
package no.jalderex.jalderex.uilib.compose.views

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
