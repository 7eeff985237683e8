/*
 * Immutable summary of one receipt for a list, with every field held as a String.
 */
package braroZa.components.views

data class ReceiptsListReceipt(
    val transactionID: String,
    val monthYear: String,
    val payedDate: String,
    val fromToStation: String,
    val numTicketsAndType: String,
    val price: String
)
