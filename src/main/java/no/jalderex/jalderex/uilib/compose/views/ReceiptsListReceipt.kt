/*
 * Groups six string fields for one receipt; data-class equality compares all six.
 */
package no.jalderex.jalderex.uilib.compose.views

data class ReceiptsListReceipt(
    val transactionID: String,
    val monthYear: String,
    val payedDate: String,
    val fromToStation: String,
    val numTicketsAndType: String,
    val price: String
)
