package braroZa.alarmmanger

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import braroZa.common.ActivityConstants
import braroZa.factories.ServiceFactory
import braroZa.mainactivity.MainActivity
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.room.repository.PushMessageRepository
import braroZa.utils.DateTimeManager
import braroZa.utils.PrefUtil
import no.jalderex.jalderex.R
import timber.log.Timber

/**
 * Fires when a scheduled info message starts (InfoMessageService.scheduleAlarm). The alarm carries
 * no extras, so the message that has started last is looked up; it is shown as a notification,
 * and the info message service is restarted, which schedules the next alarm and updates the
 * banner. Tapping the notification opens MainActivity with the message id.
 */
class NotificationAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val appContext = context.applicationContext
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val now = DateTimeManager.instance.bestUTCTimeAtTheMoment
                PushMessageRepository(AppDatabase.getDatabase(appContext).pushMessageDao())
                    .getAllActivePushMessage()
                    .filter { (it.publishFrom ?: 0L) <= now && it.priority != 3 }
                    .maxByOrNull { it.publishFrom ?: 0L }
                    ?.let { showNotification(appContext, it) }
                ServiceFactory.infoMessageService.startService(appContext)
            } catch (e: Exception) {
                Timber.e(e, "NotificationAlarmReceiver")
            } finally {
                pendingResult.finish()
            }
        }
    }

    private fun showNotification(context: Context, message: PushMessage) {
        val id = message.id ?: 0
        // "nb" selects the Norwegian texts, as in InfoMessageActivity; the notification texts
        // are used when the message has them.
        val isNorwegian = PrefUtil.applicationLangPref == "nb"
        val title = if (isNorwegian) message.nbNotificationTitle ?: message.nbTitle
        else message.enNotificationTitle ?: message.enTitle
        val body = if (isNorwegian) message.nbNotificationBody ?: message.nbBody
        else message.enNotificationBody ?: message.enBody

        val openIntent = Intent(context, MainActivity::class.java)
            .putExtra(ActivityConstants.INTENT_EXTRA_NOTIFICATION_CLICKED_ID, id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(
            context, id, openIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notification_channel))
            .setSmallIcon(R.drawable.ic_fly_icon_transparent)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        val manager = NotificationManagerCompat.from(context)
        if (manager.areNotificationsEnabled()) {
            manager.notify(id, notification)
        }
    }
}
