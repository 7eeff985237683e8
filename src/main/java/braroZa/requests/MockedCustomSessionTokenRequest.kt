/*
 * Builds a POST to the debug endpoint that sets up a custom test session. The body lists the
 * session model's active APIs under MockApi and adds a disruption flag when the model asks for it.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method

import braroZa.common.ApiConfig
import braroZa.network.IRequestable
import braroZa.services.MockedSessionModel

import org.json.JSONArray
import org.json.JSONObject

class MockedCustomSessionTokenRequest(val sessionModel: MockedSessionModel) : IRequestable {
    /**
     * A fresh mutable copy of the default headers on each read.
     */
    override val headers: Map<String, Any> get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

    override val jsonBody: JSONObject? get() {
        val json = JSONObject()
        json.put("MockApi", JSONArray(sessionModel.activeApi))
        // The key is added only when the flag is true and left out entirely otherwise.
        if (sessionModel.allJourneysHasDisruptions) {
            json.put("HafasDisruptionWithReplacements", true)
        }
        return json
    }

    override val method: Method
        get() = Method.POST

    override val url: String
        get() = "https://api.transit.example/api/mobile/debug/testsession/custom"
}
