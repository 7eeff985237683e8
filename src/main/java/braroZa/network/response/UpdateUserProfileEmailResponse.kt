/*
 * NetworkResponse subtype carrying the updated profile email; as a data class it compares by
 * value.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.network.NetworkResponse

data class UpdateUserProfileEmailResponse(@SerializedName("email") val email: String) : NetworkResponse()
