/*
 * Sends a PUT with no body to a fixed debug URL. The request uses only the ApiConfig default user
 * headers and adds no phone or body data.
 */
package braroZa.requests

import com.github.kittinunf.fuel.core.Method
import braroZa.common.ApiConfig
import braroZa.network.IRequestable

class DebugRequest : IRequestable {
        override val method: Method
            get() = Method.PUT

        override val url: String
            get() = "https://mb.railservice.example/api/mobile/debug/testsession/X/ja/assignpriviledge/0"

        /**
         * A mutable copy is returned, but nothing in this class adds to it.
         */
        override val headers: Map<String, Any>
            get() = ApiConfig.protocolDefaultsForUserRestHeaders().toMutableMap()

}
