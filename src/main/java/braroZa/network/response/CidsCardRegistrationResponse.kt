/*
 * Card registration start result with an optional order id and payment URL, both null by default.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

data class CidsCardRegistrationResponse(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("paymentUrl")
    val paymentUrl: String? = null
)
