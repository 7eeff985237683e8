/*
 * Gson model listing payment method names, with an optional list of promoted ones.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class PaymentMethodsResponse(
    @SerializedName("paymentMethods")
    val paymentMethods: List<String>,
    @SerializedName("promotedPaymentMethods")
    val promotedPaymentMethods: List<String>?,
)
