package braroZa.network

import com.github.kittinunf.fuel.core.FuelManager
import java.net.URL

class NetworkManager() {
    companion object {
        /**
         * This is 60000 ms, i.e. 60 s, used for both connect and read timeouts.
         */
        const val CONNECTION_TIMEOUT_DEFAULT = 60000

        /**
         * The backend set with the system property jalderex.backend (e.g. http://127.0.0.1:8099),
         * read once. When set, every request's scheme://host[:port] is replaced by it, keeping
         * path and query; unset, the URLs stay as the requests have them.
         */
        val backendOverride: String? = System.getProperty("jalderex.backend")?.trimEnd('/')

        /**
         * It is a var, so assigning a new instance changes the manager that later requests use.
         */
        var instance = NetworkManager()
    }

    var manager: FuelManager = FuelManager().also { m ->
        m.timeoutInMillisecond = CONNECTION_TIMEOUT_DEFAULT
        m.timeoutReadInMillisecond = CONNECTION_TIMEOUT_DEFAULT
        m.forceMethods = true
        backendOverride?.let { backend ->
            m.addRequestInterceptor { next -> { request -> request.url = URL(backend + request.url.file); next(request) } }
        }
    }
}
