package braroZa.services

import android.content.Context
import android.content.Intent
import android.os.AsyncTask

import androidx.core.app.JobIntentService

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.rxjava3.observers.DisposableCompletableObserver

import braroZa.factories.ServiceFactory
import braroZa.factories.getBackgroundService
import braroZa.utils.PrefUtil

import timber.log.Timber

/**
 * This Service extends the JobIntentService.
 *
 *
 * It first of all retrieves the current firebase
 * token and then regitsters the push to the servre.
 * In the next step, topics get subscrpibed to.
 */
class PushRegistrationIntentService : JobIntentService() {

    //diese Methode wird aufgerufen, wenn der Service gestartet wird
    public override fun onHandleWork(intent: Intent) {
        // Any exception while starting the fetch or subscribing clears the flag, so a later
        // sendRegistrationToServer call will send again.
        try {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    onRegistrationTokenFetched(task)
                }
            // Topics are subscribed without waiting for the token task to finish.
            subscribeTopics()
        } catch (e: Exception) {
            PrefUtil.setHasRegisteredForPushToFalse()
        }
    }

    companion object {

        /**
         * subscribeTopics reads indices 0 to 4, so this array must keep at least five entries in
         * this order.
         */
        val topics = arrayOf("update", "delete", "newtopic", "deletetopic", "all")

        //diese Methode wird aufgerufen, wenn das Abrufen des Tokens abgeschlossen ist
        fun onRegistrationTokenFetched(task: Task<String>) {
            // If task fails to get registration token
            if (!task.isSuccessful) {
                Timber.tag("RegIntentService")
                    .w(task.exception, "Fetching FCM registration token failed")
                return
            }

            // The result is passed on as is, even if it is null.
            val token = task.result

            // The completion listener runs on the main thread, so the network registration is
            // moved to a background thread.
            AsyncTask.execute { sendTokenAsync(token) }


        }

        fun sendTokenAsync(token: String?) {
            sendRegistrationToServer(token)
        }

        fun enqueueWork(context: Context, work: Intent) {
            // JobIntentService needs the same job ID for every enqueue of this class, so 1995 must
            // stay fixed.
            JobIntentService.enqueueWork(
                context,
                PushRegistrationIntentService::class.java,
                1995,
                work
            )
        }

        fun sendRegistrationToServer(token: String?) {

            // Registration is skipped while the flag is set; this method never sets the flag
            // itself, and both outcomes are ignored.
            if (!PrefUtil.hasRegisteredForPush()) {
                ServiceFactory.getBackgroundService().registerPushToken(token)
                    .subscribe(object : DisposableCompletableObserver() {
                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {

                        }
                    })
            }
        }

        fun subscribeTopics() {
            FirebaseMessaging.getInstance().subscribeToTopic(topics[0])
            FirebaseMessaging.getInstance().subscribeToTopic(topics[1])
            FirebaseMessaging.getInstance().subscribeToTopic(topics[2])
            FirebaseMessaging.getInstance().subscribeToTopic(topics[3])
            FirebaseMessaging.getInstance().subscribeToTopic(topics[4])
        }
    }
}
