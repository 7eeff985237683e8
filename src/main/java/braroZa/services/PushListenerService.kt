/*
 * Receives Firebase Cloud Messaging pushes and routes each one by its validationAction data key or
 * by its sender topic. A ticket update action triggers a ticket archive sync. The update and
 * delete topics parse the payload and pass it to the info message service, which updates or
 * removes a stored message. The newtopic and deletetopic topics forward only the topicname value,
 * and every other sender has its payload parsed and shown. All parsing goes through
 * parsePushMessage, which returns null for a bad payload so that callers skip it. Each handled
 * message is logged after the service call.
 */
package braroZa.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import braroZa.factories.ServiceFactory
import braroZa.factories.getInfoMessageService
import braroZa.factories.getSyncService
import braroZa.room.entity.PushMessage

import timber.log.Timber

/**
 * This Service extends the FirebaseMessagingService.
 * This Service calls the InfoMessageService methods when receiving push messages
 */
class PushListenerService : FirebaseMessagingService() {

    //zeigt ein Push Mesaage an
    fun showPushMessage(pushMessage: PushMessage) {
        // The service is looked up on every call, and the final true flag is passed through
        // unchanged.
        val infoMessageService: IInfoMessageService = ServiceFactory.getInfoMessageService()
        infoMessageService.addPushMessage(pushMessage, applicationContext, true)
    }

    /**
     * parses the push message
     *
     * @param remoteMessage the remote message
     * @return the push message
     */
    fun parsePushMessage(remoteMessage: RemoteMessage): PushMessage? {

        // A missing required key (the fields read with !!), a non-numeric value or an unparsable
        // date throws. The exception is caught below and the whole message becomes null.
        return try {
            val publishFrom = Calendar.getInstance()
            val publishTo = Calendar.getInstance()

            // Both publish dates are read as UTC strings in yyyy-MM-dd HH:mm:ss form, so the
            // stored millisecond values do not depend on the device time zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")


            // If the publishFrom or publishTo key is missing, null is passed to parse, which
            // throws and so makes the result null.
            publishFrom.time = dateFormat.parse(remoteMessage.data["publishFrom"])
            publishTo.time = dateFormat.parse(remoteMessage.data["publishTo"])
            // Fields read with !! are required. The image and the title and body texts may stay
            // null, and topic falls back to an empty string. notificationChecked is true only for
            // the text true, in any letter case.
            PushMessage(
                remoteMessage.data["id"]!!.toInt(),
                remoteMessage.data["cacheTag"]!!.toLong(),
                remoteMessage.data["displayTimes"]!!.toInt(),
                remoteMessage.data["frequency"]!!.toInt(),
                remoteMessage.data["image"],
                publishFrom.timeInMillis,
                publishTo.timeInMillis,
                remoteMessage.data["nbTitle"],
                remoteMessage.data["nbBody"],
                remoteMessage.data["enTitle"],
                remoteMessage.data["enBody"],
                remoteMessage.data["topic"] ?: "",
                remoteMessage.data["priority"]!!.toInt(),
                java.lang.Boolean.parseBoolean(remoteMessage.data["notificationChecked"]!!),
                remoteMessage.data["nbNotificationTitle"],
                remoteMessage.data["nbNotificationBody"],
                remoteMessage.data["enNotificationTitle"],
                remoteMessage.data["enNotificationBody"]
            )
        } catch (e: Exception) {
            // Every caller treats null as a message to ignore, so a bad payload is dropped with no
            // visible effect.
            null
        }

    }

    /**
     * log the new incoming message
     *
     * @param pushMessage the push message
     */
    fun logIncomingMessage(pushMessage: PushMessage) {
        Timber.tag("PushListenerService").d("PushListenerService new incoming msg: $pushMessage")
    }

    //diese Methode wird aufgerufen, wenn eine Push-Nachricht eingegangen ist
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // This check runs before topic routing. Only the VABUpdateTicket value returns early, and
        // any other value falls through to the topic checks below.
        if (remoteMessage.data.containsKey("validationAction")) {
            if ("VABUpdateTicket" == remoteMessage.data["validationAction"]) {
                ServiceFactory.getSyncService().syncTicketArchive()
                return
            }
        }

        // check if message is for updated message
        if (remoteMessage.from == "/topics/update") {
            // An update must parse fully. If it does, the stored message is updated through the
            // info message service; otherwise nothing happens.
            val pushMessage = parsePushMessage(remoteMessage)
            if (pushMessage != null) {
                val infoMessageService: IInfoMessageService = ServiceFactory.getInfoMessageService()
                infoMessageService.updatePushMessage(pushMessage, applicationContext)
                logIncomingMessage(pushMessage)
            }
            // The later branches also end the method, so this return and the one in the delete
            // branch only make the early exit explicit.
            return
            // check if it's a message to be deleted
        } else if (remoteMessage.from == "/topics/delete") {
            val pushMessage = parsePushMessage(remoteMessage)
            if (pushMessage != null) {
                val infoMessageService: IInfoMessageService = ServiceFactory.getInfoMessageService()
                // A deletion also needs the whole payload to parse, so a delete push that lacks
                // any required field removes nothing.
                infoMessageService.deletePushMessage(pushMessage, applicationContext)
                logIncomingMessage(pushMessage)
            }
            return
        } else if (remoteMessage.from == "/topics/newtopic") {
            val infoMessageService: IInfoMessageService = ServiceFactory.getInfoMessageService()
            // A missing topicname key sends an empty string instead of skipping the call.
            infoMessageService.newTopicName(
                remoteMessage.data["topicname"] ?: "",
                applicationContext
            )
        } else if (remoteMessage.from == "/topics/deletetopic") {
            val infoMessageService: IInfoMessageService = ServiceFactory.getInfoMessageService()
            infoMessageService.deleteTopicName(
                remoteMessage.data["topicname"] ?: "",
                applicationContext
            )
        } else if (remoteMessage.from == "/topics/all" || remoteMessage.from == "/topics/all_nb" || remoteMessage.from == "/topics/all_en") {
            //if all topics or language topics
            val pushMessage = parsePushMessage(remoteMessage)
            // Broadcast and language topics are handled exactly like the fallback branch below.
            if (pushMessage != null) {
                showPushMessage(pushMessage)
                logIncomingMessage(pushMessage)
            }
        } else {
            // Any other sender value is parsed and shown as a normal push message.
            val pushMessage = parsePushMessage(remoteMessage)
            if (pushMessage != null) {
                showPushMessage(pushMessage)
                logIncomingMessage(pushMessage)
            }
        }
    }

    companion object
}
