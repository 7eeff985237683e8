/*
 * Gson model of a prepare reply: a PreparePaymentStatusResponse status plus a transaction id and a
 * redirect URL, both nullable.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class PurchasePrepareResponse(
    @SerializedName("status")
    val status: PreparePaymentStatusResponse,
    @SerializedName("transactionId")
    val transactionId: String?,
    @SerializedName("redirectUrl")
    val redirectUrl: String?
)
