/*
 * Gson model for a Vipps payment preparation reply: status is required, while faulting system,
 * transaction id and redirect URL default to null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class VippsPrepareResponse(

 @SerializedName("faultingSystem") val faultingSystem: String? = null,
 @SerializedName("transactionId") val transactionId: String? = null,
 @SerializedName("redirectUrl") val redirectUrl: String? = null,
 @SerializedName("status") val status: PreparePaymentStatusResponse)
