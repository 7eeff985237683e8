/*
 * Gson model of a one-click payment reply; each field defaults to null, so any key missing from
 * the JSON stays null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

data class PasGingerPaymentResponse(
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("paymentUrl")
    val paymentUrl: String? = null,
    @SerializedName("status")
    val status: OneClickPaymentStatus? = null,
)
