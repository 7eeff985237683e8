/*
 * Decides whether to show the Play in-app review prompt and, if so, fetches review info and
 * launches the review flow. Control runs from runChecksAndTriggerReview through shouldShowReview
 * to requestReviewInfo, whose success callback stores reviewInfo and calls launchReviewFlow.
 * reviewInfo is the shared state: a non-null value blocks new checks, and it is cleared again when
 * the launch finishes or fails. Thresholds come from StorageModel's numeric config, and callers
 * learn the outcome through onReviewTriggered and onReviewFailed.
 */
package braroZa.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.room.entity.User
import timber.log.Timber

class GoogleReviewManagerImpl(private val activity: Activity?) : GoogleReviewManager {
    /**
     * Assigned only in requestReviewInfo; launchReviewFlow runs only after reviewInfo has been set
     * inside that request's callback, so the field is initialised by then.
     */
    private lateinit var reviewManager: ReviewManager
    private var reviewInfo: ReviewInfo? = null
    /**
     * Invoked after the launch task completes; it is not invoked when the user skips the checks.
     */
    var onReviewTriggered: (() -> Unit)? = null
    var onReviewFailed: (() -> Unit)? = null

    private fun launchReviewFlow() {
        if (activity == null || reviewInfo == null) {
            return
        }

        // The null check above guards the `!!`, since reviewInfo can be cleared by an earlier
        // listener.
        val launchFlow = reviewManager.launchReviewFlow(activity, reviewInfo!!)
        launchFlow
            .addOnCompleteListener {
                Timber.tag("inAppReview").i("launch ReviewFlow: OnComplete")
                // Recording the time here restarts the display-interval countdown used by
                // shouldShowReview.
                StorageModel.getInstance().setLastTimeShownReviewDialog(System.currentTimeMillis())
                onReviewTriggered?.invoke()
                reviewInfo = null
            }
            .addOnFailureListener { e ->
                Timber.tag("inAppReview").e(e, "launch ReviewFlow: OnFailure")
                onReviewFailed?.invoke()
                reviewInfo = null
            }
    }

    private fun shouldShowReview(): Boolean {
        val numericConfig: Map<String, Int> = StorageModel.getInstance().numericConfig
        val userInfo: User = StorageModel.getInstance().user
        val timeNowInMillis = System.currentTimeMillis()

        // For example, an appStartTime 90,500 ms ago gives 90 seconds, because integer division
        // truncates.
        val appOpenTimeInSeconds = (timeNowInMillis - StorageModel.getInstance().appStartTime) / 1000
        // A missing config key falls back to Int.MAX_VALUE, which in practice keeps that condition
        // false.
        val appOpenTimeInSecondsLimit = numericConfig["0856§AppRevPoll_MinAppActivity"] ?: Int.MAX_VALUE
        val totalTickets = userInfo.ticketCount ?: 0
        val totalTicketsLimit = numericConfig["0856§AppRevPoll_MinReceiptCount"] ?: Int.MAX_VALUE
        val timeSinceLastShownDialogInMillis = timeNowInMillis - StorageModel.getInstance().lastTimeShownReviewDialog
        // Integer division truncates, so 5,400,000 ms since the last dialog counts as 1 hour.
        val timeSinceLastShownDialogInHours = (timeSinceLastShownDialogInMillis / (60 * 60 * 1000))
        val displayInterval = numericConfig["0856§AppRevPoll_DisplayInterval"] ?: Int.MAX_VALUE

        val appOpenTimeGotLimit = appOpenTimeInSeconds >= appOpenTimeInSecondsLimit
        val totalTicketsLimitReached = totalTickets >= totalTicketsLimit

        Timber.tag("inAppReview").v("appOpenTime: $appOpenTimeInSeconds, appOpenTimeLimit: $appOpenTimeInSecondsLimit, $appOpenTimeGotLimit")
        Timber.tag("inAppReview").v("totalTickets: $totalTickets, totalTicketsLimit: $totalTicketsLimit, $totalTicketsLimitReached")
        Timber.tag("inAppReview").v("timeSinceLastShownDialog: $timeSinceLastShownDialogInHours hours (${timeSinceLastShownDialogInMillis} millis), displayInterval: $displayInterval, ${timeSinceLastShownDialogInHours >= displayInterval}")

        // All three thresholds must hold. With an interval of 24, a gap of 23 hours fails even if
        // the other two conditions pass.
        return timeSinceLastShownDialogInHours >= displayInterval
                && appOpenTimeGotLimit
                && totalTicketsLimitReached
    }

    private fun requestReviewInfo() {
        if (activity != null) {
            // The manager is created fresh on each request and kept in reviewManager so
            // launchReviewFlow can use it.
            reviewManager = ReviewManagerFactory.create(activity).also { 
                it.requestReviewFlow()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Timber.tag("inAppReview").i("requestReviewFlow: Success")
                            // Storing the result before launching also makes
                            // runChecksAndTriggerReview skip new requests until the launch
                            // listeners clear it.
                            reviewInfo = task.result
                            launchReviewFlow()
                        } else {
                            val reviewException = task.exception as? ReviewException
                            Timber.tag("inAppReview").i("launchReviewFlow: failed due to ${reviewException?.message}")
                            // On an unsuccessful task this branch only logs and sends a warning
                            // alarm; onReviewFailed comes from the failure listener below.
                            LogHandler.sendAlarmToServer(
                                message = "getReviewInfo error = ${task.exception?.toString().orEmpty()}",
                                alarmLevel = AlarmLevel.W,
                                forceSend = false
                            )
                        }
                    }
                    .addOnFailureListener { e -> 
                        Timber.tag("inAppReview").e(e, "requestReviewFlow Exception")
                        onReviewFailed?.invoke()
                    }
            }
        }
    }

    override fun runChecksAndTriggerReview(source: AppReviewShowOn) {
        val numericConfig: Map<String, Int> = StorageModel.getInstance().numericConfig
        // A missing key defaults to 0, which is passed to AppReviewShowOn.fromValue.
        val appReviewShowOnNum = numericConfig["0856§AppRevPoll_ShowOn"] ?: 0


        val appReviewShowOn = AppReviewShowOn.fromValue(appReviewShowOnNum)
        Timber.tag("inAppReview").v("appReviewShowOn: $appReviewShowOnNum, showOn: $appReviewShowOn")
        // The source must match the configured value unless that value is ALL, and no fetched
        // review may be pending.
        if (
            (source == appReviewShowOn || appReviewShowOn == AppReviewShowOn.ALL)
            && reviewInfo == null
            && shouldShowReview()
        ) {
            requestReviewInfo()
        }
    }
}
