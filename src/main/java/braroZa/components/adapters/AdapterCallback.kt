/*
 * Lets an adapter report next or previous button presses with the item position.
 */
package braroZa.components.adapters

interface AdapterCallback {
    fun onMethodCallbackNextButton(position: Int)
    fun onMethodCallbackPrevButton(position: Int)
}
