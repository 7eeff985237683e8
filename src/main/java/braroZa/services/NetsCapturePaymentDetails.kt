/*
 * Capture details fixed to the credit card payment method, with the transaction id defaulting to
 * empty.
 */
package braroZa.services

import braroZa.utils.resources.PaymentMethod

data class NetsCapturePaymentDetails(override var transactionId: String = "",
) : CapturePaymentDetails(transactionId, PaymentMethod.CreditCard)
