/*
 * One ticket line on a receipt: an Int quantity plus two text fields.
 */
package braroZa.components.views

data class ReceiptDetailsTicket(
    val quantity: Int,
    val typeAndPrice: String,
    val totalAmount: String
)
