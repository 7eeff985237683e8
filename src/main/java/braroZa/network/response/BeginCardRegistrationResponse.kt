/*
 * Gson-mapped result of starting card registration, holding a transaction id and a redirect URL.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class BeginCardRegistrationResponse(
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("redirectUrl")
    val redirectUrl: String
)
