/*
 * Gson-mapped payment details. orderId and status both default to null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

data class PasGingerPaymentDetailsResponse(
    @SerializedName("orderId")
    val orderId: String? = null,

    @SerializedName("status")
    val status: OneClickPaymentStatus? = null,
)
