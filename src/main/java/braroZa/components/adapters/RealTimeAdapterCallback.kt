/*
 * Callback a list adapter uses to report which item position was tapped.
 */
package braroZa.components.adapters

interface RealTimeAdapterCallback {
    fun onItemClickListener(position: Int)
}
