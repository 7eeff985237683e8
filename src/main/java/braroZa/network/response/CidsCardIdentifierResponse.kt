/*
 * Data class for a stored card identifier, read by Gson; only cardIdentifierId is required.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

data class CidsCardIdentifierResponse(
    @SerializedName("cardIdentifierId")
    val cardIdentifierId: String,
    @SerializedName("cardScheme")
    val cardScheme: String? = null,
    @SerializedName("truncatedCardNumber")
    val truncatedCardNumber: String? = null,
    @SerializedName("expiryMonth")
    val expiryMonth: String? = null,
    @SerializedName("expiryYear")
    val expiryYear: String? = null,
    @SerializedName("oneClickPaymentId")
    val oneClickPaymentId: String? = null,
    @SerializedName("updatedDate")
    val updatedDate: String? = null
)
