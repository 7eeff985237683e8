/*
 * Callback for debug menu rows: plain row clicks and switch toggles, each with its position.
 */
package braroZa.components.debug

interface DebugMenuAdapterCallback {
    fun onItemClick(position: Int)
    fun mockedSwitch(status: Boolean, position: Int)
}
