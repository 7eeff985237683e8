/*
 * Gson model of a login reply carrying a token, its tokenExpiresIn Int and a lastUpdated Long.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class LoginToMinSideResponse(
    @field:SerializedName("token")
    val token: String,
    @field:SerializedName("tokenExpiresIn")
    val tokenExpiresIn: Int,
    @field:SerializedName("lastUpdated")
    val lastUpdated: Long
)
