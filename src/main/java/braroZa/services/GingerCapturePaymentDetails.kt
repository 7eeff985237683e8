package braroZa.services

import braroZa.network.response.OneClickPaymentStatus
import braroZa.utils.resources.PaymentMethod

/**
 * Payment method is always CreditCard. The status comes from the card payment details, not from a
 * capture call.
 */
data class GingerCapturePaymentDetails(
    override var transactionId: String = "",
    val paymentStatus: OneClickPaymentStatus? = null,
) : CapturePaymentDetails(transactionId, PaymentMethod.CreditCard)
