/*
 * Holds the protocol version sent as the Api-Sub-Version header.
 */
package braroZa.common

class ApiManager {
    companion object {
        const val PROTOCOL_VERSION: String = "41"
    }
}
