/*
 * Gson maps each lowercase JSON string to its constant, and unmatched strings deserialize to null
 * by default.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

enum class GingerPayStatus {
    @SerializedName("pending") PENDING,
    @SerializedName("accepted") ACCEPTED,
    @SerializedName("error") ERROR,
    @SerializedName("expired") EXPIRED,
    @SerializedName("unknown") UNKNOWN;
}
