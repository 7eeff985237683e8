/*
 * Named integer codes for registerState; RegisterMinSideResponse sets extendedStorage true only
 * for noMatch (0).
 */
package braroZa.network.response

class RegisterUserState {

    companion object {
        const val noMatch = 0
        const val matchOnMobileOnly = 1
        const val matchOnEmailOnly = 2
        const val fullMatch = 4
        const val noMatchOrNoUserCreated = 5
    }
}
