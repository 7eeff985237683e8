/*
 * Single-method callback interface; implementers receive onCollapsed without arguments.
 */
package braroZa.components

interface OnCollapsedListener {
    fun onCollapsed()
}
