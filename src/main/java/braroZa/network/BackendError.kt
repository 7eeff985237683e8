/*
 * Gson model of a backend error body, with each field bound to its JSON key;
 * BackendServiceError.createError parses into it.
 */
package braroZa.network

import com.google.gson.annotations.SerializedName

data class BackendError(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("status") val status: Int,
    @SerializedName("detail") val detail: String,
    @SerializedName("traceId") val traceId: String
)
