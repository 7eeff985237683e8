/*
 * Gson model of an authorizationToken and refreshToken pair, each defaulting to an empty string.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class UpgradeLoginResponse(
    @SerializedName("authorizationToken")
    val authorizationToken: String = "",
    @SerializedName("refreshToken")
    val refreshToken: String = ""
)
