/*
 * Gson model of an email confirmation reply: isConfirmed and isValid flags, plus the userName and
 * password sent back.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class EmailConfirmationResponse(
    @field:SerializedName("isConfirmed")
    val isConfirmed: Boolean,
    @field:SerializedName("userName")
    val userName: String,
    @field:SerializedName("password")
    val password: String,
    @field:SerializedName("isValid")
    val isValid: Boolean
)
