/*
 * Gson model pairing an integer payment status code with optional title and body texts.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class PaymentStatusResponse(
    @SerializedName("paymentStatus")
    val paymentStatus: Int,

    @SerializedName("titleText")
    val titleText: String? = null,

    @SerializedName("bodyText")
    val bodyText: String? = null
)
