package braroZa.network

import com.github.kittinunf.fuel.core.FuelManager

class NetworkManager() {
    companion object {
        /**
         * This is 60000 ms, i.e. 60 s, used for both connect and read timeouts.
         */
        const val CONNECTION_TIMEOUT_DEFAULT = 60000

        /**
         * It is a var, so assigning a new instance changes the manager that later requests use.
         */
        var instance = NetworkManager()
    }

    var manager: FuelManager = FuelManager().also { m ->
        m.timeoutInMillisecond = CONNECTION_TIMEOUT_DEFAULT
        m.timeoutReadInMillisecond = CONNECTION_TIMEOUT_DEFAULT
        m.forceMethods = true
    }
}
