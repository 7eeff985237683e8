/*
 * Sends a monitoring alert to a fixed endpoint, with default user REST headers and a JSON body of
 * level and message.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.log.AlarmLevel
import braroZa.network.IRequestable
import org.json.JSONObject

class AlarmRequest(val  level: AlarmLevel, val message: String): IRequestable{
    override val url: String
        get() = "https://mb.transit.example/api/mobile/v2/monitoring/alert"
    override val headers: Map<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders()

    override val jsonBody: JSONObject?
        get() {
            // A new object is built each time the body is read, and the level goes in as its enum
            // constant name.
            val jsonBody = JSONObject()
            jsonBody.put("alarmLevel", level.name)
            jsonBody.put("description", message)
            return jsonBody
        }
}
