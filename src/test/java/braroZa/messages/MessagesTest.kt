/*
 * Robolectric tests that drive the app's message handling against a stub backend. Every test
 * starts the host with Host.start, and most then clear stored messages and start the main screen.
 * Each test then feeds payloads through Messages.push or the backend's message list. It polls with
 * Host.runUntil until stored messages, started intents, view texts or shadow system services show
 * the result. The cases cover token registration and the fallback fetch, an urgent popup, read
 * state in the notification center, delete pushes, and an alarm that later posts a notification.
 */
package braroZa.messages

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import braroZa.common.ActivityConstants
import braroZa.components.InfoMessageActivity
import braroZa.mainactivity.MainActivity
import braroZa.services.PushIDListenerService
import braroZa.testing.Host
import no.jalderex.jalderex.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubBackend

/** One test per message job: J19 push and fallback, J18 popup, J17 notification center, J20 alarm. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    /**
     * A getter, so each use fetches the current Robolectric application rather than one captured
     * when the test object was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun tokenIsRegisteredAndFallbackStoresBackendMessagesWithImages() {
        val backend = Host.start()
        // Reuses bytes of an image the backend already holds so the stored copy can be compared
        // byte by byte; first() throws if the backend starts with no message images.
        val image = backend.messageImages.values.first()
        backend.messages.add(StubBackend.Message.of(990201, 2, "Ny rute", "Ny rute.", "New route", "New route.")
            .apply { this.image = "route.png"; imageFormat = "png" })
        // Registers the same bytes under the new id, so the app's image request for 990201 gets
        // them.
        backend.messageImages[990201] = image
        Messages.startMain()
        // imageFormat is compared as a byte array: the message counts as stored only once its
        // bytes equal the backend's.
        assertTrue("fallback message stored with its image",
            Host.runUntil(20) { Messages.stored(990201)?.imageFormat?.contentEquals(image) == true })
        // Calls onNewToken on a freshly created service, as the system would; the next line waits
        // until some backend app record carries that token.
        Robolectric.buildService(PushIDListenerService::class.java).create().get().onNewToken("token-T9")
        assertTrue("token registered", Host.runUntil(20) { backend.apps.values.any { it.pushToken == "token-T9" } })
    }

    @Test
    fun urgentPushIsStoredWithItsImageAndPopsUp() {
        val backend = Host.start()
        Messages.clear()
        Messages.startMain()
        // A predicate of { false } never holds, so runUntil just lets time and queued work pass
        // for its whole limit.
        Host.runUntil(4) { false } // MainActivity listens for new messages 3 s after it starts
        val image = backend.messageImages.values.first()
        backend.messageImages[990101] = image
        // In this class only this push passes 1 as the second argument; the others pass 2.
        Messages.push("/topics/all", Messages.data(990101, 1, "Track work tonight", "track.png"))
        val popupIntent = Messages.started(InfoMessageActivity::class.java)
        assertNotNull("urgent message pops up", popupIntent)
        assertArrayEquals(image, Messages.stored(990101)!!.imageFormat)
        // Built from the very intent the app started, so the popup reads the same extras.
        val popup = Robolectric.buildActivity(InfoMessageActivity::class.java, popupIntent).setup().get()
        val shown = Host.runUntil(10) { "Track work tonight" in Messages.texts(popup.window.decorView) }
        assertTrue(shown)
        assertTrue("shown once", Host.runUntil(10) { Messages.stored(990101)!!.hasBeenDisplayedNumTimes == 1 })
        assertEquals(1, Messages.stored(990101)!!.readCounter)
    }

    @Test
    fun bellOpensNotificationCenterWithReadStateAndTapOpensTheMessage() {
        Host.start()
        Messages.clear()
        val main = Messages.startMain()
        Messages.push("/topics/all", Messages.data(990301, 2, "Unread news"))
        Messages.push("/topics/all", Messages.data(990302, 2, "Read news"))
        assertTrue(Host.runUntil(10) { Messages.stored(990301) != null && Messages.stored(990302) != null })
        // Opening the popup for 990302 alone marks that message displayed, making it the read one
        // while 990301 stays unread.
        Robolectric.buildActivity(InfoMessageActivity::class.java,
            InfoMessageActivity.newIntent(app, listOf(Messages.stored(990302)!!))).setup()
        assertTrue(Host.runUntil(10) { Messages.stored(990302)!!.hasBeenDisplayedNumTimes == 1 })

        val root = Messages.openCenter(main)
        assertTrue(Host.runUntil(10) { Messages.texts(root).containsAll(listOf("Unread news", "Read news")) })
        val texts = Messages.texts(root)
        val newLabel = texts.indexOf(app.getString(R.string.message_list_new_label))
        val readLabel = texts.indexOf(app.getString(R.string.message_list_read_label))
        // indexOf gives -1 for a missing text, so the range check also proves the label exists;
        // texts [new label, Unread news, read label, Read news] give 0, 1, 2, 3 and pass both
        // checks.
        assertTrue(texts.toString(), newLabel in 0 until texts.indexOf("Unread news"))
        assertTrue(texts.toString(), texts.indexOf("Unread news") < readLabel && readLabel < texts.indexOf("Read news"))

        Messages.click(root, "Unread news")
        val opened = Messages.started(InfoMessageActivity::class.java, 5)
        assertEquals(990301, opened!!.getIntExtra("intent_extra_info_message_to_show_id", 0))
    }

    @Test
    fun deleteForAMessageNotShownKeepsTheNotificationCenterWorking() {
        Host.start()
        Messages.clear()
        val main = Messages.startMain()
        Messages.push("/topics/all", Messages.data(990501, 2, "Kept news"))
        Messages.push("/topics/all", Messages.data(990502, 2, "Withdrawn news"))
        assertTrue(Host.runUntil(10) { Messages.stored(990501) != null && Messages.stored(990502) != null })
        val root = Messages.openCenter(main)
        assertTrue(Host.runUntil(10) { Messages.texts(root).containsAll(listOf("Kept news", "Withdrawn news")) })

        // A delete for a message this phone never got leaves the rows, and a later delete still takes its row away.
        Messages.push("/topics/delete", Messages.data(990599, 2, "Never received"))
        Host.runUntil(2) { false }
        assertTrue(Messages.texts(root).toString(), Messages.texts(root).containsAll(listOf("Kept news", "Withdrawn news")))
        Messages.push("/topics/delete", Messages.data(990502, 2, "Withdrawn news"))
        // Polled, since the row goes only once the delete push for 990502, the id pushed earlier,
        // is handled.
        assertTrue(Messages.texts(root).toString(), Host.runUntil(10) { "Withdrawn news" !in Messages.texts(root) })
        assertTrue("Kept news" in Messages.texts(root))
    }

    @Test
    fun scheduledAlarmFiresTheReceiverWhichShowsItsMessage() {
        Host.start()
        Messages.clear()
        val start = Messages.now() + 3_000
        Messages.push("/topics/all", Messages.data(990401, 2, "Now on"))
        Messages.push("/topics/all", Messages.data(990402, 2, "Starts soon").apply { put("publishFrom", Messages.utc(start)) })
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertTrue("alarm set for the start", Host.runUntil(10) {
            // Accepts an alarm set up to 1 s before the start: with start 10 000 the trigger must
            // lie within 9 000..10 000.
            alarms.scheduledAlarms.any { it.triggerAtTime in start - 1_000..start }
        })
        val alarm = alarms.scheduledAlarms.first { it.triggerAtTime in start - 1_000..start }
        // Waits until the clock is 500 ms past the start, so the message is current when the
        // receiver runs.
        Host.runUntil(5) { Messages.now() > start + 500 }
        // The shadow alarm manager only records alarms, so the test fires this one by sending its
        // PendingIntent.
        alarm.operation!!.send() // the alarm fires
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(Host.runUntil(10) {
            notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Starts soon" }
        })
        val tap = shadowOf(notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "Starts soon" }
            .contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(990402, tap.getIntExtra(ActivityConstants.INTENT_EXTRA_NOTIFICATION_CLICKED_ID, 0))
    }
}
