/*
 * Gson model of an API error: the RARSResponse fields plus internal and end-user texts;
 * endUserMessage also accepts the alternate key mobileFriendlyMessage.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class RARSApiErrorResponse(
    responseCode: Int,
    responseClassType: String,
    traceId: String,
    @SerializedName("internalMessage")
    var internalMessage: String,
    @SerializedName("endUserHeader")
    var endUserHeader: String?,
    @SerializedName(value = "endUserMessage", alternate = ["mobileFriendlyMessage"])
    var endUserMessage: String?
) : RARSResponse(
    responseCode,
    responseClassType,
    traceId
)
