/*
 * Holds an error body as Gson reads it; any field is null when its key is absent.
 */
package braroZa.network

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("title")
    val title: String?,
    @SerializedName("detail")
    val detail: String?,
    @SerializedName("responseCode")
    val responseCode: ResponseCode?,
    @SerializedName("status")
    val status: Int?
)
