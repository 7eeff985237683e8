package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.room.entity.Ticket

/**
 * status and tickets have no defaults, so code that constructs this must pass both.
 */
class VippsCaptureResponse(
        @SerializedName("vippsStatus") val vippsStatus: String? = null,

        @SerializedName("isAbortedOnboarding") val isAbortedOnboarding: Boolean? = null,

        // If a ticket was created successfully
        @SerializedName("ticket") val ticket: Ticket? = null,

        // Tells what system is throwing error
        @SerializedName("faultingSystem") val faultingSystem: String? = null,

        @SerializedName("initialTransactionId") var initialTransactionId: String? = null,

        @SerializedName("captureTransactionId") var captureTransactionId: String? = null,

        @SerializedName("userDetails") val userDetails: VippsUserDetailsResponse? = null,

        // Vipps payment status
        @SerializedName("status") val status: PaymentStatusResponse,

        @SerializedName("tickets") val tickets: List<Ticket>?,

        // accessToken for token-refresh
        @SerializedName("accessToken") val accessToken: String? = null,
        // refreshToken for token-refresh
        @SerializedName("refreshToken") val refreshToken: String? = null) {

    /***
     * since it may be 1 or more tickets, return as ticket list
     */
    fun getTicketsToStore(): List<Ticket>? {
        // The local copy allows the smart cast. A single ticket takes precedence over the tickets
        // list.
        val t = ticket
        if (t != null) {
            return listOf(t)
        } else {
            val tis = tickets
            if (tis != null) {
                return tis
            }
        }
        // Null only when neither field is set; an empty tickets list is returned as is.
        return null
    }
}
