/*
 * Gson-mapped reply to SMS code verification, carrying the formatted number.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class VerifySmsCodeResponse(

    @SerializedName("formattedNumber")
    val formattedNumber: String
)
