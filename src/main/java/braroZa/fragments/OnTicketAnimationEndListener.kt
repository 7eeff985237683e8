package braroZa.fragments

/**
 * Implemented by whatever must run once the ticket animation has finished.
 */
interface OnTicketAnimationEndListener {
    ///function to be called after the ticket animation ends
    fun onAnimationEnd()
}
