/*
 * Gson model of a prepare reply holding netsTransactionid, an optional transactionId, a redirect
 * URL and a PreparePaymentStatusResponse status.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class PurchaseNetsPrepareResponse(
    @SerializedName("netsTransactionid")
    val netsTransactionid: String,

    @SerializedName("transactionId")
    val transactionId: String?,

    @SerializedName("redirectUrl")
    val redirectUrl: String,

    @SerializedName("status")
    val status: PreparePaymentStatusResponse
)
