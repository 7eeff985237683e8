/*
 * Gson-mapped capped-fare state: an integer ticket type and whether the cap is in effect.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class CappedfareResponse(
    @SerializedName("ticketType")
    val ticketType: Int,
    @SerializedName("inEffect")
    val inEffect: Boolean
)
