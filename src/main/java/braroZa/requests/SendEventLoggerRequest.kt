/*
 * Describes a monitoring-event upload: headers are the user REST defaults plus the stored phone
 * number when it is non-empty, and the body holds a timestamp, the request parameters at top level
 * and the metadata nested under "metaData". Both getters rebuild their result on every read.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.utils.DateTimeManager
import braroZa.utils.StorageModel
import org.json.JSONObject

class SendEventLoggerRequest constructor(
        private val metaDataMap: HashMap<String, String>,
        private val requestParamsMap: HashMap<String, String>
) : IRequestable {

    override val url: String
        get() = "https://mb.transit.example/api/mobile/v2/monitoring/event"

    override val headers: Map<String, Any> get() {
        return ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap().apply {
            if (StorageModel.getInstance().user.phoneNumber.isNotEmpty()){
                put("Phone-Number", StorageModel.getInstance().user.phoneNumber)
            }
        }
    }

    override val jsonBody: JSONObject? get() {
        val jsonBody = JSONObject()
        jsonBody.put("timestamp", DateTimeManager.getInstance().eventLoggerTimeStamp())

        // These are put after the timestamp, so a "timestamp" key in requestParamsMap replaces it.
        requestParamsMap.forEach { (key, value) ->
            jsonBody.put(key, value)
        }

        val metaDataJson = JSONObject()
        // Add all metadata
        metaDataMap.forEach { (key, value) ->
            metaDataJson.put(key, value)
        }

        // This is written last, so it overrides any "metaData" key that came from
        // requestParamsMap.
        jsonBody.put("metaData", metaDataJson)

        return jsonBody
    }
}
