/*
 * Open Gson base holding the response code, class type and nullable trace id that
 * RARSApiErrorResponse extends.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

open class RARSResponse(
    @SerializedName("responseCode")
    open var responseCode: Int,
    @SerializedName("responseClassType")
    open var responseClassType: String,
    @SerializedName("traceId")
    open var traceId: String?
)
