/*
 * Covers app start, the main shell, syncing on resume, update and block dialogs and alarm
 * reporting under Robolectric, each test starting from Host.start() and reading StubBackend's
 * request log, alerts, events and flags to see what the app sent. launch builds LaunchActivity,
 * and awaitStarted drains the activities the application has started to find the one the launch
 * hands over to; toMain chains the two and builds MainActivity from that intent. Backend settings,
 * time zone and handlers a test changes are reset in finally blocks. answering swaps the app's
 * network handler for one block to feed chosen answers to one endpoint.
 */
package braroZa.start

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.fragment.NavHostFragment
import braroZa.components.InfoMessageActivity
import braroZa.factories.ServiceFactory
import braroZa.launchactivity.LaunchActivity
import braroZa.log.AlarmLevel
import braroZa.log.LogHandler
import braroZa.mainactivity.MainActivity
import braroZa.messages.Messages
import braroZa.network.INetworkHandler
import braroZa.network.JalderexInjector
import braroZa.network.NetworkManager
import braroZa.network.response.WafError
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.PrefUtil
import braroZa.utils.StorageModel
import com.github.kittinunf.fuel.core.FuelManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.net.URL
import java.time.Duration
import java.time.Instant
import java.util.TimeZone
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubBackend

/** J1, J2, J24, J25, J26: start, main shell, sync on resume, update/block dialogs, monitoring. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    /**
     * Assigned in setUp before each test from Host.start().
     */
    private lateinit var backend: StubBackend
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The request-log entry of the version check, in the log's METHOD path form.
     */
    private val VERSIONCHECK = "GET /api/mobile/v2/appinstance/versioncheck"

    @Before
    fun setUp() {
        backend = Host.start()
    }

    /**
     * setup() runs create, start and resume, so the start sequence begins at once.
     */
    private fun launch(intent: Intent = Intent(context, LaunchActivity::class.java)): ActivityController<LaunchActivity> {
        return Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
    }

    /**
     * The showing alert dialog whose message contains [text], waiting up to [seconds] with the clock
     * no faster than real time: the launch goes on after 5 s without the version check's answer, and
     * a slow machine must not run that time out before the local backend answers.
     */
    private fun dialog(text: String, seconds: Long = 30): AlertDialog? {
        var found: AlertDialog? = null
        Host.runUntil(seconds, Duration.ofMillis(20)) {
            // Looks at every shown dialog, not only the latest, and takes the last one still
            // showing whose message contains the text, so a later dialog of another kind does not
            // hide it.
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && shadowOf(it).message?.toString()?.contains(text) == true }
            found != null
        }
        return found
    }

    /** The next started activity of [cls] within [seconds], or null. */
    private fun awaitStarted(cls: Class<*>, seconds: Long = 60): Intent? {
        var found: Intent? = null
        Host.runUntil(seconds) {
            // nextStartedActivity removes each intent it returns, so every poll drains the queue;
            // the last intent of the wanted class is kept and all others are discarded.
            generateSequence { shadowOf(context).nextStartedActivity }.forEach { if (it.component?.className == cls.name) found = it }
            found != null
        }
        return found
    }

    /**
     * Launches, waits up to 60 s for the hand-over intent and builds MainActivity from it; the
     * error carries the request log so a failed start shows how far it got.
     */
    private fun toMain(): ActivityController<MainActivity> {
        launch()
        val intent = awaitStarted(MainActivity::class.java) ?: error("LaunchActivity did not open MainActivity: " + backend.requestLog)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Request-log entries recorded after index from, that is during the step under test.
     */
    private fun since(from: Int) = backend.requestLog.drop(from)

    /** Answers requests whose URL contains [path] with [answers] in turn; the rest go to the backend. */
    private fun <T> answering(path: String, vararg answers: String, block: () -> T): T {
        // The handler in place before the swap; requests not answered from the queue go to it, and
        // it is put back in finally even when the block throws.
        val real = JalderexInjector.instance.networkHandler
        // Each matching request takes the next answer; once the queue is empty, matching requests
        // go to the backend again.
        val queue = ArrayDeque(answers.toList())
        // Kotlin delegation forwards every other INetworkHandler member to real, so only
        // makeRESTRequest changes.
        JalderexInjector.instance.networkHandler = object : INetworkHandler by real {
            override fun makeRESTRequest(request: braroZa.network.IRequestable, timeout: Int, timeoutRead: Int): Single<String> =
                if (request.url.contains(path) && queue.isNotEmpty()) Single.just(queue.removeFirst())
                else real.makeRESTRequest(request, timeout, timeoutRead)
        }
        try {
            return block()
        } finally {
            JalderexInjector.instance.networkHandler = real
        }
    }

    // ---------------------------------------------------------------- J1

    @Test
    fun startRegistersLoadsTicketTypesChecksVersionThenOpensMain() {
        // Log size before launching, so only this start's requests are checked.
        val from = backend.requestLog.size
        launch()
        val main = awaitStarted(MainActivity::class.java)
        assertNotNull("no MainActivity; requests: " + since(from), main)
        // A plain launch passes the extra as 0, against 4711 for the notification tap below; the
        // -1 default makes a missing extra fail.
        assertEquals(0, main!!.getIntExtra("intent_extra_notification_clicked_id", -1))
        // indexOf gives -1 for a missing entry, so the range check below also fails when either
        // request is absent: with types at 3 and the version check at 7, 3 lies in 0 until 7.
        val log = since(from)
        // Without a cache the version check starts only after the ticket types have loaded.
        assertTrue(log.toString(), log.indexOf("POST /api/mobile/v3/tickets/types") in 0 until log.indexOf(VERSIONCHECK))
        assertTrue(backend.apps.isNotEmpty())
        assertTrue(PrefUtil.getTicketTypesCacheTag().isNotEmpty())
    }

    @Test
    fun oneTimeMigrationsRunOnTheFirstStartOnly() {
        // Waits for the newest migration flag, then checks the older ones and analytics tracking
        // set by the same first start.
        assertTrue(Host.runUntil(20) { PrefUtil.isV110510 })
        assertTrue(PrefUtil.isV621 && PrefUtil.isV710 && PrefUtil.isV860 && PrefUtil.isV1003 && PrefUtil.isV1145)
        assertTrue(PrefUtil.analyticsTracking)
        // A second start finds the flags set and keeps the ticket-type cache tag.
        PrefUtil.saveTicketTypesCacheTag("tag-1")
        // Calling the application's onCreate again acts as a second start on the same stored
        // preferences.
        context.onCreate()
        Host.runUntil(3) { false }
        assertEquals("tag-1", PrefUtil.getTicketTypesCacheTag())
    }

    @Test
    fun unreachableBackendShowsNoInternetOnTheSplashWithoutThreadErrors() {
        // Lets the first start's work finish before the network is cut, so its errors are not
        // collected below.
        Host.runUntil(20) { PrefUtil.isV110510 }
        Host.runUntil(2) { false }
        val errors = mutableListOf<Throwable>()
        val previous = RxJavaPlugins.getErrorHandler()
        // Collects errors RxJava reports as undeliverable instead of letting the default handler
        // throw them, so the test can assert none occurred.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        val manager = NetworkManager.instance.manager
        // A new FuelManager whose interceptor sends every request to port 1 on localhost, keeping
        // path and query, so each connection fails.
        NetworkManager.instance.manager = FuelManager().also { m ->
            m.addRequestInterceptor { next -> { r -> r.url = URL("http://127.0.0.1:1" + r.url.file); next(r) } }
        }
        try {
            val launch = launch()
            val text = launch.get().findViewById<TextView>(R.id.launchDescription)
            // The splash shows its description once the start gives up; the extra 2 s lets late
            // errors arrive before errors is checked.
            assertTrue(Host.runUntil(30) { text.visibility == View.VISIBLE })
            Host.runUntil(2) { false }
            assertEquals(context.getString(R.string.realtime_no_internet_change_network), text.text.toString())
            assertEquals(emptyList<Throwable>(), errors)
            // A short wait: the launch must not hand over to MainActivity at all.
            assertNull(awaitStarted(MainActivity::class.java, 2))
        } finally {
            // Put back so later tests reach the backend and use the earlier error handler again.
            NetworkManager.instance.manager = manager
            RxJavaPlugins.setErrorHandler(previous)
        }
    }

    // ---------------------------------------------------------------- J2

    /** A tapped push notification as the launcher gets it; the times are "yyyy-MM-dd HH:mm:ss" UTC, as the backend writes them. */
    private fun notificationTap() = Intent(context, LaunchActivity::class.java).putExtra("id", "4711").putExtra("priority", "3")
        .putExtra("nbTitle", "Melding").putExtra("enTitle", "Message").putExtra("nbBody", "Tekst").putExtra("enBody", "Text")
        .putExtra("displayTimes", "1").putExtra("publishFrom", "2020-01-01 00:00:00").putExtra("publishTo", "2099-01-01 00:00:00")

    @Test
    fun mainShellTabsPaymentAppReturnAndNotificationTap() {
        launch(notificationTap())
        val intent = awaitStarted(MainActivity::class.java) ?: error("no MainActivity")
        // The notification's string id "4711" reaches MainActivity as the int extra.
        assertEquals(4711, intent.getIntExtra("intent_extra_notification_clicked_id", 0))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The tapped message opens a few seconds after the cold start.
        assertNotNull(awaitStarted(InfoMessageActivity::class.java, 20))

        val nav = main.get().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val controller = (main.get().supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        // Four tabs, visited in the order 1, 2, 3, 0 so that the last step moves back to the first
        // tab.
        assertEquals(4, nav.menu.size())
        for (i in listOf(1, 2, 3, 0)) {
            val item = nav.menu.getItem(i)
            nav.selectedItemId = item.itemId
            // A tab counts as reached when the current destination or one of its parent graphs has
            // the menu item's id, which hierarchy walks up.
            assertTrue(item.title.toString(), Host.runUntil(5) { controller.currentDestination?.hierarchy?.any { it.id == item.itemId } == true })
        }

        val statuses = mutableListOf<Int>()
        val sub = ServiceFactory.instance.syncService.callbackVipps.subscribe { statuses.add(it) }
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("jalderex://?status=3")))
        sub.dispose()
        assertEquals(listOf(3), statuses)
    }

    @Test
    fun notificationTapOnAPhoneOutsideUtcStoresTheUtcPublishTimes() {
        // A phone in Norway: the stored times must still be the UTC instants the notification names.
        val zone = TimeZone.getDefault()
        // A zone ahead of UTC, so reading the times in the device's zone would shift them by an
        // hour or two.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"))
        try {
            // Cleared so the poll below waits for this tap's message 4711 and not one stored
            // earlier.
            Messages.clear()
            launch(notificationTap())
            assertTrue(Host.runUntil(20) { Messages.stored(4711) != null })
            val stored = Messages.stored(4711)!!
            // The extra 2020-01-01 00:00:00 read as UTC must give the epoch millis of
            // 2020-01-01T00:00:00Z.
            assertEquals(Instant.parse("2020-01-01T00:00:00Z").toEpochMilli(), stored.publishFrom)
            assertEquals(Instant.parse("2099-01-01T00:00:00Z").toEpochMilli(), stored.publishTo)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    // ---------------------------------------------------------------- J24, J26

    @Test
    fun resumeSyncsAndChecksTheVersionFromTheSecondResumeOn() {
        // Feature-flag key set true in the backend, so the synced remote config shows the fetched
        // value.
        val flag = "0328\u00a7EnableDebugView"
        // Event count before the launch, so only events from this start are searched.
        val events = backend.events.size
        backend.boolFlags[flag] = true
        try {
            val from = backend.requestLog.size
            val main = toMain()
            // The first resume fetches feature flags and posts the messaging fallback; the flag
            // reaching remoteConfig shows the fetched answer was stored.
            assertTrue(since(from).toString(), Host.runUntil(20) {
                since(from).containsAll(listOf("GET /api/mobile/v2/config/featureflags", "POST /api/mobile/v2/messaging/fallback")) &&
                    StorageModel.instance.remoteConfig[flag] == true
            })
            // J26: the first resume reports the notification setting.
            assertTrue(Host.runUntil(10) { backend.events.drop(events).any { it.toString().contains("InfoMessageSetting") } })
            Host.runUntil(2) { false }
            val second = backend.requestLog.size
            // pause then resume gives the second resume, which must send the version check.
            main.pause().resume()
            assertTrue(since(second).toString(), Host.runUntil(20) { since(second).contains(VERSIONCHECK) })
        } finally {
            backend.boolFlags[flag] = false
        }
    }

    @Test
    fun alarmsAreSentDecodableThenReportedAsAppErrorEvents() {
        // Alert count before the alarm, so the single new alert can be picked out.
        val alerts = backend.alerts.size
        // Non-ASCII title, message and text show whether they reach the backend intact.
        LogHandler.sendAlarmToServer("Tittel", "Feil på kortet", "intern feil: æøå", AlarmLevel.W, true)
        // The message shows up as an app error event, and the text arrives in its own alert with
        // level W.
        assertTrue(Host.runUntil(10) { backend.events.any { it.toString().contains("Feil på kortet") } })
        val alert = backend.alerts.drop(alerts).single()
        assertEquals("intern feil: æøå", alert.get("text").asString)
        assertEquals("W", alert.get("alarmLevel").asString)
    }

    // ---------------------------------------------------------------- J25

    @Test
    fun forcedUpdateKeepsTheUserOnTheSplash() {
        val minimum = backend.minimumVersion
        // A minimum of 11.05.123, which forcedUpdateDecision below shows is enough to mark the app
        // outdated; the message body identifies the dialog.
        backend.minimumVersion = "11.05.123"
        backend.updateMessageBody = "Ny versjon kreves"
        try {
            launch()
            val dialog = dialog("Ny versjon kreves") ?: error("no forced-update dialog")
            // The forced-update dialog hides its negative button, leaving no way past it.
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
            assertNull(awaitStarted(MainActivity::class.java, 3))
        } finally {
            backend.minimumVersion = minimum
            backend.updateMessageBody = ""
        }
    }

    @Test
    fun recommendedUpdateCanBeSkippedIntoTheApp() {
        // Saved together and restored in finally.
        val (minimum, recommended, displays) = Triple(backend.minimumVersion, backend.recommendedVersion, backend.updateMessageNumDisplays)
        // Minimum met, recommended newer and one display allowed, so the dialog offers a way to
        // skip.
        backend.minimumVersion = "11.05.00"
        backend.recommendedVersion = "11.05.123"
        backend.updateMessageNumDisplays = 1
        backend.updateMessageBody = "Ny versjon anbefales"
        try {
            launch()
            val dialog = dialog("Ny versjon anbefales") ?: error("no recommended-update dialog")
            assertNull(awaitStarted(MainActivity::class.java, 2))
            // The negative button skips the update, and the launch then continues to MainActivity.
            Ui.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
            assertNotNull(awaitStarted(MainActivity::class.java, 10))
        } finally {
            backend.updateMessageBody = ""
            backend.minimumVersion = minimum
            backend.recommendedVersion = recommended
            backend.updateMessageNumDisplays = displays
        }
    }

    @Test
    fun sideLoadedInstallOnABrandWithoutTheStoreIsBlocked() {
        // The device's brand in upper case, added to the backend's list so this device falls under
        // it.
        val brand = Build.BRAND.uppercase()
        backend.brandsWithoutGooglePlay.add(brand)
        // Installer and initiator set to a file manager's package, so the install does not come
        // from the store.
        shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, "com.example.files", "com.example.files")
        try {
            val from = backend.alerts.size
            launch()
            assertNotNull(dialog(context.getString(R.string.sideload_apk_text)))
            assertNull(awaitStarted(MainActivity::class.java, 2))
            // The block also raises an alarm whose text starts with SideLoaded APK.
            assertTrue(Host.runUntil(5) { backend.alerts.drop(from).any { it.get("text").asString.startsWith("SideLoaded APK") } })
        } finally {
            // Removed again so later starts are not blocked.
            backend.brandsWithoutGooglePlay.remove(brand)
        }
    }

    @Test
    fun firewallBlockShowsItsDialogAndRaisesAnAlarm() {
        // A firewall answer with responseCode -2 and support id S-42, which the dialog's message
        // must show.
        val waf = """{"responseCode":-2,"responseClassType":"WAFFilterCatchResponse","supportId":"S-42",""" +
            """"endUserHeader":"Blokkert","endUserMessage":"Forespørselen ble stoppet"}"""
        val from = backend.alerts.size
        // Only the version check gets this answer; every other start request reaches the backend.
        answering("versioncheck", waf) {
            launch()
            assertNotNull(dialog("S-42"))
            assertNull(awaitStarted(MainActivity::class.java, 2))
        }
        // Checked after answering has put the real handler back.
        assertTrue(Host.runUntil(5) { backend.alerts.drop(from).any { it.get("text").asString.startsWith("WAF ERROR") } })
    }

    /** The version-check answer codes: 0/1 success, -2 firewall, -4 alarmed failure, others plain failure. */
    @Test
    fun versionCheckResponseCodes() {
        // Each forceUpdate call takes the next queued answer, so the calls get the codes 0, 1, -2,
        // -4 and 12 in that order.
        val service = ServiceFactory.instance.backgroundService
        // A version-check body with the given responseCode; every other field stays the same for
        // all five answers.
        fun env(code: Int) = """{"responseCode":$code,"responseClassType":"X","minimumVersion":"1","recommendedVersion":"1",""" +
            """"messageTitle":"","messageBody":"","messageNumDisplays":0,"androidVendorList":[],"brandsWithoutGooglePlay":[]}"""
        val from = backend.alerts.size
        answering("versioncheck", env(0), env(1), env(-2), env(-4), env(12)) {
            assertEquals("1", service.forceUpdate().blockingGet().minimumVersion)
            assertEquals("1", service.forceUpdate().blockingGet().minimumVersion)
            // materialize turns an error into a notification, so its type can be checked without
            // blockingGet throwing.
            assertTrue(service.forceUpdate().materialize().blockingGet().error is WafError)
            val db = service.forceUpdate().materialize().blockingGet().error
            val other = service.forceUpdate().materialize().blockingGet().error
            // -4 and 12 both fail, neither as a WafError; the alarms below tell them apart.
            assertTrue(db != null && db !is WafError && other != null && other !is WafError)
        }
        // -2 and -4 each raise one alarm, so at least two new alerts are expected.
        assertTrue(Host.runUntil(5) { backend.alerts.size - from >= 2 })
        // Only the part before the first colon is compared, since the rest of each text varies.
        val texts = backend.alerts.drop(from).map { it.get("text").asString }
        // each alarm goes out on its own request, so they may arrive in either order
        assertEquals(setOf("WAF ERROR", "DATABASE TRANSACTION ERROR"), texts.map { it.substringBefore(':') }.toSet())
    }

    /** Forced below the minimum; between minimum and recommended offered messageNumDisplays times. */
    @Test
    fun forcedUpdateDecision() {
        // Builds the parsed answer by hand and lets setForcedUpdatedFlags set shouldShowDialog and
        // outDatedVersion from the two versions and the display count.
        fun response(min: String, rec: String, displays: Int) =
            braroZa.network.response.ForceUpdateResponse(min, rec, "t", "b", displays, emptyList(), emptyList()).apply { setForcedUpdatedFlags() }
        // Minimum and recommended both 11.05.123: the app is outdated and the dialog shows even
        // with zero displays allowed.
        assertTrue(response("11.05.123", "11.05.123", 0).run { shouldShowDialog && outDatedVersion })
        // A recommended version of 11.05.122 is not newer than the app, so no dialog.
        assertFalse(response("11.05.00", "11.05.122", 2).shouldShowDialog)
        // Four new answers with two displays allowed: the first two show the dialog and the last
        // two don't, so the count of displays carries over between answers.
        val shown = (1..4).map { response("11.05.00", "11.05.123", 2).run { assertFalse(outDatedVersion); shouldShowDialog } }
        assertEquals(listOf(true, true, false, false), shown)
        // With zero displays allowed the recommended update is not offered at all.
        assertFalse(response("11.05.00", "11.05.123", 0).shouldShowDialog)
    }
}
