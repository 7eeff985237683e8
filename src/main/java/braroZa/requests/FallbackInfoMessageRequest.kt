/*
 * Builds the messaging fallback request from a cache tag and a list of stored push messages. The
 * JSON body is rebuilt each time jsonBody is read, and both arrays keep the list's order, so index
 * i in each array refers to the same message.
 */
package braroZa.requests

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.room.entity.PushMessage
import org.json.JSONArray
import org.json.JSONObject

class FallbackInfoMessageRequest(
    private val infoMessageList: List<PushMessage>,
    private val cacheTag: String
) : IRequestable {
    override val headers: Map<String, Any>
        get() = ApiConfig.protocolDefaultsForUserRestHeaders()
    override val url: String
        get() = "https://mobile-api.example/api/mobile/v2/messaging/fallback"
    override val jsonBody: JSONObject?
        get() = JSONObject().apply {
            put(
                "cacheTag",
                cacheTag
            )
            put(
                "knownInfoMessages",
                JSONArray(infoMessageList.map { it.id })
            )
            // Filled from each message's cacheTag field. An empty list sends two empty arrays.
            put(
                "infoMessageTimestamps",
                JSONArray(infoMessageList.map { it.cacheTag })
            )
        }
}
