/*
 * Gson-mapped reply to a phone number registration, with an optional numeric verification code.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class RegisterPhoneNumberResponse(

    @SerializedName("formattedNumber")
    val formattedNumber: String,

    @SerializedName("verificationCode")
    val verificationCode: Int?
)
