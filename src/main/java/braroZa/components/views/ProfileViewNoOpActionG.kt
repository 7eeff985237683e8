/*
 * Supplies one shared () -> Unit whose invoke does nothing.
 */
package braroZa.components.views

class ProfileViewNoOpActionG : () -> Unit {

    override fun invoke() {
        act()
    }

    fun act() {
        /* no-op */
    }

    companion object {
        /**
         * Java reads this as a static field.
         */
        @JvmField
        val instance: ProfileViewNoOpActionG = ProfileViewNoOpActionG()
    }
}
