/*
 * Handles Firebase token refreshes by clearing the stored registered flag, so that
 * sendRegistrationToServer uploads the new token. It then resubscribes to the fixed topics and
 * only prints any subscription error.
 */
package braroZa.services

import com.google.firebase.messaging.FirebaseMessagingService

import braroZa.utils.PrefUtil

import timber.log.Timber

class PushIDListenerService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.tag("PushIDListenerService").d("Refreshed token: $token")
        PrefUtil.setHasRegisteredForPushToFalse()
        PushRegistrationIntentService.sendRegistrationToServer(token)
        try {
            PushRegistrationIntentService.subscribeTopics()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object
}
