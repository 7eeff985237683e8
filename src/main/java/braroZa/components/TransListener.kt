package braroZa.components

import androidx.transition.Transition

/**
 * Gives no-op pause, resume and cancel handlers, so subclasses implement only the remaining
 * TransitionListener callbacks, such as start and end.
 */
abstract class TransListener : Transition.TransitionListener{

    /**
     * {@inheritDoc}
     * <p>
     * This method does nothing.
     *
     * @param transition The transition that is being paused.
     */
    override fun onTransitionPause(transition: Transition) {
        // Default does nothing
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method does nothing.
     *
     * @param transition The transition that is being resumed.
     */
    override fun onTransitionResume(transition: Transition) {
        // Default does nothing

    }
    /**
     * {@inheritDoc}
     * <p>
     * This method does nothing.
     *
     * @param transition The transition that is being canceled.
     */
    override fun onTransitionCancel(transition: Transition) {
        // Default does nothing

    }


}
