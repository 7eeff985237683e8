/*
 * Checks the rules of the message service against the Room message table. The first test inserts
 * rows with ids in the 990500 range, runs startServiceAndDecideInfoMsgToShow while collecting the
 * ids emitted on newPushMessageRelay, and then checks the due set, the banner and the alarms
 * scheduled in AlarmManager. The second test delivers pushes on the all, update and delete topics
 * through Messages.push and reads the stored rows back by id. Both tests clear the table first,
 * because it outlives a test.
 */
package braroZa.messages

import android.app.AlarmManager
import braroZa.factories.ServiceFactory
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.testing.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the message jobs rest on: which messages are due, the banner, the alarm, push routing. */
@RunWith(RobolectricTestRunner::class)
class MessageRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched again on every access from the database of the current application.
     */
    private val dao get() = AppDatabase.getDatabase(app).pushMessageDao()

    /**
     * Defaults make a row that may be shown once, has never been shown, and is published from an
     * hour ago to an hour ahead.
     */
    private fun row(id: Int, priority: Int, times: Int = 1, shown: Int = 0, frequency: Int = 0, last: Long = 0,
                    from: Long = Messages.now() - 3_600_000, to: Long = Messages.now() + 3_600_000) =
        PushMessage(id = id, displayTimes = times, frequency = frequency, publishFrom = from, publishTo = to,
            nbTitle = "m$id", enTitle = "m$id", priority = priority, lastDisplayed = last, hasBeenDisplayedNumTimes = shown)

    @Test
    fun dueMessagesFollowDisplayCountFrequencyAndWindowAndBannerAndAlarmFollowPriority() {
        Host.start()
        Messages.clear()
        val now = Messages.now()
        val later = now + 7_200_000
        listOf(
            row(990501, 1),                                                   // due: popup
            row(990502, 2, times = 1, shown = 1),                              // shown its number of times
            row(990503, 2, times = 3, shown = 1, frequency = 60, last = now - 600_000), // again only after 60 min
            row(990504, 2, times = 3, shown = 1, frequency = 5, last = now - 600_000),  // due again after 5 min
            row(990505, 2, to = now - 60_000),                                 // window over
            row(990506, 3, from = now + 3_600_000),                            // starts later, priority 3: no alarm
            row(990507, 2, from = later),                                      // starts later: alarm
            row(990509, 2),                                                    // due, banner
            row(990510, 3),                                                    // due, not a banner
        ).forEach { runBlocking { dao.insert(it) } }
        val service = ServiceFactory.infoMessageService
        val due = mutableListOf<Int>()
        // Collects only what is emitted while the decision runs; the subscription is disposed
        // right after it.
        val sub = service.newPushMessageRelay.subscribe { l -> due += l.mapNotNull { it.id } }
        runBlocking { service.startServiceAndDecideInfoMsgToShow(app) }
        sub.dispose()
        // The filter ignores rows outside the test's range, and sort makes the check independent
        // of emission order.
        assertEquals(listOf(990501, 990504, 990509, 990510), due.filter { it in 990500..990599 }.sorted())

        assertTrue("banner", Host.runUntil(5) { service.bannerMessageToShow.value.id == 990509 })
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // later is 990507's publishFrom, so an alarm is expected at exactly that time.
        assertTrue(alarms.toString(), alarms.any { it.triggerAtTime == later })
        // now + 3_600_000 is 990506's start, and that row has priority 3.
        assertTrue(alarms.none { it.triggerAtTime == now + 3_600_000 })
    }

    @Test
    fun pushesAreRoutedByTopicAndKeepReadStateOnUpdate() {
        Host.start()
        Messages.clear()
        // Without a priority key, the message is expected to be dropped.
        Messages.push("/topics/all", Messages.data(990601, 2, "No priority").apply { remove("priority") })
        Messages.push("/topics/all", Messages.data(990602, 2, "Ticket sync").apply { put("validationAction", "VABUpdateTicket") })
        Messages.push("/topics/all", Messages.data(990603, 2, "First"))
        assertTrue(Host.runUntil(10) { Messages.stored(990603) != null })
        assertNull("unparsable message is dropped", Messages.stored(990601))
        assertNull("ticket update is no message", Messages.stored(990602))

        // Sets a display count of 1 and a read count of 2 before the update, which must leave them
        // unchanged.
        runBlocking { dao.updateLastDisplayedInfo(990603, Messages.now(), 1); dao.updateReadCount(990603, 2) }
        Messages.push("/topics/update", Messages.data(990603, 2, "Changed"))
        assertTrue(Host.runUntil(10) { Messages.stored(990603)?.nbTitle == "Changed" })
        assertEquals(1, Messages.stored(990603)!!.hasBeenDisplayedNumTimes)
        assertEquals(2, Messages.stored(990603)!!.readCounter)

        // The same id pushed on the delete topic must remove the row.
        Messages.push("/topics/delete", Messages.data(990603, 2, "Changed"))
        assertTrue("deleted", Host.runUntil(10) { Messages.stored(990603) == null })
    }
}
