/*
 * Card registration details: an optional order id plus GingerPayStatus and CIDSStatus values, each
 * nullable and null by default.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

data class CidsCardRegistrationDetailsResponse(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("gingerPayStatus")
    val gingerPayStatus: GingerPayStatus? = null,
    @SerializedName("cidsStatus")
    val cidsStatus: CIDSStatus? = null
)
