/*
 * One receipt line: an integer quantity, with the label and total as strings.
 */
package no.jalderex.jalderex.uilib.compose.views

data class ReceiptDetailsTicket(
    val quantity: Int,
    val typeAndPrice: String,
    val totalAmount: String
)
