/*
 * Models a WAF filter error body read by Gson. The response code, class type and trace id are
 * passed up to RARSResponse.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

/**
 * endUserMessage is filled from either the endUserMessage key or the mobileFriendlyMessage key.
 */
class WAFFilterCatchResponse(
    responseCode: Int,
    responseClassType: String,
    traceId: String,

    @SerializedName("internalMessage")
    var internalMessage: String?,

    @SerializedName("endUserHeader")
    var endUserHeader: String?,

    @SerializedName(
        value = "endUserMessage",
        alternate = ["mobileFriendlyMessage"]
    )
    var endUserMessage: String?,

    @SerializedName("supportId")
    var supportId: String?
) : RARSResponse(responseCode, responseClassType, traceId) {
}
