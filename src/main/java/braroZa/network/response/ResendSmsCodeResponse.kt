/*
 * Gson-mapped reply to a resend-SMS request, carrying the formatted number.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class ResendSmsCodeResponse(

    @SerializedName("formattedNumber")
    val formattedNumber: String
)
