package braroZa.utils

/**
 * Asks for a Play in-app review when the conditions for the given screen hold.
 */
interface GoogleReviewManager {
    fun runChecksAndTriggerReview(source: AppReviewShowOn)
}
