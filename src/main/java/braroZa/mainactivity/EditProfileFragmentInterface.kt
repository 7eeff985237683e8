/*
 * Declares a single register callback, and MainFragmentListener.setEditProfileListener accepts an
 * implementation of it.
 */
package braroZa.mainactivity

interface EditProfileFragmentInterface {
    fun register()
}
