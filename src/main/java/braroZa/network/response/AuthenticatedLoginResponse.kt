/*
 * Gson-mapped login result carrying a numeric app id and an app GUID string.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class AuthenticatedLoginResponse(
    @SerializedName("appId")
    val appId: Int,
    @SerializedName("appGuid")
    val appGuid: String = ""
)
