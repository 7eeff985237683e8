/*
 * Serializable pair of a nullable PaymentMethod and a nullable card id, with a toString that
 * prints both fields.
 */
package braroZa.entities

import java.io.Serializable

import braroZa.utils.resources.PaymentMethod

class PaymentMethodModel(var paymentMethod: PaymentMethod?, var creditCardId: String? = "") : Serializable {
    override fun toString(): String {
        return "PaymentMethodModel(paymentMethod=$paymentMethod, creditCardId=$creditCardId)"
    }
}
