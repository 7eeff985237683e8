/*
 * Builds a request for ticket receipts up to a cut-off time, using the default user headers plus
 * the phone number, with a JSON body carrying the cut-off and the storage flag.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.DateTimeUtil
import braroZa.utils.StorageModel

import org.json.JSONObject

class GetReceiptsRequest(val cutOffDate: Long) : IRequestable {
    /**
     * Keeps the interface default rather than forcing a value.
     */
    override val checkUnauthorized: Boolean
        get() = super.checkUnauthorized

    override val headers: Map<String, Any> get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap().also { headers ->
        if (StorageModel.getInstance().user.phoneNumber.isNotEmpty()) {
            headers.put("Phone-Number", StorageModel.getInstance().user.phoneNumber)
        }
    }

    /**
     * A new body is built on every read, so it reflects the user's current storage setting.
     */
    override val jsonBody: JSONObject? get() = JSONObject().apply {
        // The cut-off is formatted as a UTC date-time before it is sent.
        put("upUntilDate", DateTimeUtil.getDateTimeInUtc(cutOffDate))
        // With no user, or a null flag, false is sent.
        put("extendedStorage", user?.extendedStorageActive ?: false)
    }

    override val url: String
        get() = "https://api.transit.example/api/mobile/v2/tickets/receipt"
}
