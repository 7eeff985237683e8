/*
 * Holds a transaction id and optional payment method; both can be overridden by subclasses.
 */
package braroZa.services

import braroZa.utils.resources.PaymentMethod

public open class CapturePaymentDetails(public open var transactionId: String = "", public open val paymentMethod: PaymentMethod? = null)
