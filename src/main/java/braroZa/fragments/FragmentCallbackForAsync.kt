package braroZa.fragments

/**
 * Lets background work hand its result back to the fragment.
 */
interface FragmentCallbackForAsync {
    ///function to be called after async task is completed
    fun headerTextTaskDone(dateStr: String)
}
