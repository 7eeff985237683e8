/*
 * Gson model of a prepare-payment status: an integer code with optional title and body texts
 * defaulting to null.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class PreparePaymentStatusResponse(
    @SerializedName("paymentStatus")
    val paymentStatus: Int,
    @SerializedName("titleText")
    val titleText: String? = null,
    @SerializedName("bodyText")
    val bodyText: String? = null
)
