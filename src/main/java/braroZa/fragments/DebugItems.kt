/*
 * Holds six consecutive integer constants, 0 through 5, in a companion object.
 */
package braroZa.fragments

class DebugItems {
    companion object {
        const val MockGps = 0
        const val Tickets = 1
        const val MockHafas = 2
        const val Disruptions = 3
        const val ComposeComponents = 4
        const val FontTest = 5
    }
}
