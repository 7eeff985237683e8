package braroZa.mocked

import braroZa.network.IRequestable
import org.json.JSONObject

// Type for mocking an API call. @headers and @jsonBody shall be ignored.
// Fields:
// error: throwable to be "thrown" for this request during execution
// response: string response to be done
data class MockedRequestable(
    var response: String = "",
    var error: Throwable? = null
) : IRequestable {

    /**
     * Headers and body are always empty. The body is a new JSONObject on each read, so changes to
     * it are lost.
     */
    override val headers: MutableMap<String, Any> get() {
        return mutableMapOf()
    }

    override val jsonBody: JSONObject
        get() = JSONObject()

}
