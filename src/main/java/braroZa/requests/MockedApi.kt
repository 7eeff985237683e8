/*
 * Two compile-time string constants naming APIs, reachable without an instance.
 */
package braroZa.requests

class MockedApi {
    companion object {
        const val hafas = "Hafas"
        const val nets = "Nets"
    }
}
