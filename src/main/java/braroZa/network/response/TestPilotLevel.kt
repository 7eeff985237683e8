/*
 * Integer codes for test pilot levels, numbered 0 to 3: live, beta, internal beta and unknown.
 */
package braroZa.network.response

class TestPilotLevel {
    companion object {
        const val live = 0
        const val beta = 1
        const val betaInternal = 2
        const val unknown = 3
    }
}
