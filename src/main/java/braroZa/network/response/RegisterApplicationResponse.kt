/*
 * Gson model for an application registration reply, with a numeric id and a guid string.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class RegisterApplicationResponse(@SerializedName("id") val id: Int, @SerializedName("guid") val guid: String)
