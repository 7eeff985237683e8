/*
 * NetworkResponse data class for user info, mapping the JSON keys phone_number and
 * phone_number_verified onto camelCase properties next to sub and globalUserId.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.network.NetworkResponse

data class UserInfoResponse(
    @SerializedName("sub") val sub: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("phone_number_verified") val phoneNumberVerified: Boolean,
    @SerializedName("globalUserId") val globalUserId: String
) : NetworkResponse()
