package braroZa.messages

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import braroZa.components.NotificationCenterActivity
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import braroZa.room.dateBase.AppDatabase
import braroZa.room.entity.PushMessage
import braroZa.services.PushListenerService
import braroZa.testing.Host
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push delivery, the start to MainActivity and screen reading shared by the message tests. */
object Messages {

    /** Wall-clock time as the app reads it (Calendar), not Robolectric's looper clock. */
    fun now(): Long = java.util.Calendar.getInstance().timeInMillis

    /** "yyyy-MM-dd HH:mm:ss" UTC, as the push data and the backend write times. */
    fun utc(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(millis)

    /** The data keys PushListenerService.parsePushMessage reads; published from an hour ago for a day. */
    fun data(id: Int, priority: Int, title: String, image: String? = null): MutableMap<String, String> {
        val now = now()
        return mutableMapOf(
            "id" to "$id", "cacheTag" to "1", "displayTimes" to "1", "frequency" to "0",
            "publishFrom" to utc(now - 3_600_000L), "publishTo" to utc(now + 86_400_000L),
            "nbTitle" to title, "nbBody" to "$title body", "enTitle" to title, "enBody" to "$title body",
            "topic" to "all", "priority" to "$priority", "notificationChecked" to "false"
        ).also { if (image != null) it["image"] = image }
    }

    /** Delivers a message to the manifest's messaging service, as the messaging host does. */
    fun push(from: String, data: Map<String, String>) {
        val bundle = Bundle().apply { putString("from", from); data.forEach { (k, v) -> putString(k, v) } }
        Robolectric.buildService(PushListenerService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
    }

    fun stored(id: Int): PushMessage? = runBlocking {
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).pushMessageDao().getSinglePushMessageById(id)
    }

    /** Empties the message table, which outlives a test. */
    fun clear() = runBlocking {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).pushMessageDao()
        dao.getAllPushMessage().forEach { dao.deleteBaseOnId(it.id ?: 0) }
    }

    /** The next activity the app starts of this class, within [seconds]; others started before it are passed over. */
    fun started(cls: Class<*>, seconds: Long = 20): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        Host.runUntil(seconds) {
            while (found == null) {
                val i = app.nextStartedActivity ?: break
                if (i.component?.className == cls.name) found = i
            }
            found != null
        }
        return found
    }

    /**
     * LaunchActivity to MainActivity, as StartExample does. A second launch in one JVM can stay on
     * the launch screen (start job, not ours): then MainActivity is started with the intent
     * LaunchActivity would have sent.
     */
    fun startMain(): MainActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val intent = started(MainActivity::class.java, 20) ?: run {
            println("T9: launch screen stayed: " + texts(launch.window.decorView) +
                " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) })
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Taps the header's bell and opens the notification centre it starts; returns its window's root view. */
    fun openCenter(main: MainActivity): View {
        main.bellOnClickAction() // what the header's bell calls
        return Robolectric.buildActivity(NotificationCenterActivity::class.java, started(NotificationCenterActivity::class.java))
            .setup().get().window.decorView
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ComposeView -> nodes(view).mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the nearest clickable node around the text, as a tap on it would. */
    fun click(view: View, text: String) {
        val compose = generateSequence(listOf(view)) { l -> l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<ComposeView>()
        var node: SemanticsNode? = compose.flatMap { nodes(it) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun nodes(view: ComposeView): List<SemanticsNode> {
        val owner = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<RootForTest>().firstOrNull()
            ?: return emptyList()
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
        return walk(owner.semanticsOwner.unmergedRootSemanticsNode)
    }
}
