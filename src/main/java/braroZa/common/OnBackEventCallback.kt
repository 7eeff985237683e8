/*
 * A back handler that OnBackEventHandlerImpl attaches on ON_START and detaches on ON_STOP.
 */
package braroZa.common

interface OnBackEventCallback {
    fun register()
    fun unregister()
}
