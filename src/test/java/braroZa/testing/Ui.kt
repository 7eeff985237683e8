package braroZa.testing

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import braroZa.components.ActiveConsentModalActivity
import braroZa.components.DetailActionBarActivity
import braroZa.mainactivity.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity

/** Taps and texts of views and Compose nodes, and the sign-in a user does in the browser. */
object Ui {

    /** A device has a browser that AppAuth can pick for the sign-in page. */
    fun installBrowser() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        pm.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    /** Signs in from the profile tab: consent, then the sign-in page, whose redirect is delivered as the browser would. */
    fun signIn(mainController: ActivityController<MainActivity>) {
        val main = mainController.get()
        click(main.window.decorView, "Register or log in")
        var setup = startedForResult(main, ActiveConsentModalActivity::class.java, DetailActionBarActivity::class.java)
        if (setup.intent.component?.className == ActiveConsentModalActivity::class.java.name) {
            val consentActivity = Robolectric.buildActivity(ActiveConsentModalActivity::class.java, setup.intent).setup().get()
            Host.runUntil(1) { false }
            click(consentActivity.window.decorView, "Accept terms")
            setup = startedForResult(consentActivity, DetailActionBarActivity::class.java)
        }
        assertEquals(DetailActionBarActivity::class.java.name, setup.intent.component?.className)
        authorize(Robolectric.buildActivity(DetailActionBarActivity::class.java, setup.intent).setup().get())
        mainController.pause().resume()
        Host.runUntil(3) { false }
    }

    /** Goes through the sign-in service's page from the sign-in screen [auth], until it returns to the main screen. */
    fun authorize(auth: Activity) {
        val start = startedForResult(auth, AuthorizationManagementActivity::class.java)
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, start.intent).setup()
        val page = shadowOf(management.get()).nextStartedActivity
        val conn = URL(page.data.toString()).openConnection() as HttpURLConnection
        conn.instanceFollowRedirects = false
        val location = conn.getHeaderField("Location")
        assertEquals(302, conn.responseCode)
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(location))).create().get()
        management.pause().newIntent(shadowOf(receiver).nextStartedActivity).resume()
        val done = shadowOf(management.get())
        shadowOf(auth).receiveResult(start.intent, done.resultCode, done.resultIntent)
        assertTrue("sign-in did not finish", Host.runUntil(30) { shadowOf(auth).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
    }

    /**
     * Waits until [activity] starts one of [classes] (or an intent with [action]) for a result and returns that start.
     * Robolectric lists plain starts there too (request code -1) and keeps them, so those and other screens are skipped.
     */
    fun startedForResult(activity: Activity, vararg classes: Class<*>, action: String? = null): ShadowActivity.IntentForResult {
        var found: ShadowActivity.IntentForResult? = null
        Host.runUntil(20) {
            while (found == null) {
                val next = shadowOf(activity).nextStartedActivityForResult ?: break
                if (next.requestCode >= 0 && (next.intent.action == action || classes.any { it.name == next.intent.component?.className })) found = next
            }
            found != null
        }
        assertNotNull("none of ${classes.map { it.simpleName } + listOfNotNull(action)} started", found)
        return found!!
    }

    fun nodes(view: View): List<SemanticsNode> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is AbstractComposeView -> (0 until view.childCount).map { view.getChildAt(it) }
            .filterIsInstance<androidx.compose.ui.node.RootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: ""

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is AbstractComposeView -> nodes(view).map { text(it) }.filter { it.isNotBlank() }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Taps the Compose element showing [label] (scrolling lists down until it shows), or the first tappable one in [root];
     * a Compose view whose button hides its click action from accessibility (a custom description) gets a finger tap.
     */
    fun click(root: View, label: String? = null) {
        Thread.sleep(1100) // the menu ignores taps within a second of the last one
        val tappable = { n: SemanticsNode -> n.config.getOrNull(SemanticsActions.OnClick) != null }
        if (label == null && nodes(root).none(tappable)) return tap(root)
        var node = find(root) { if (label == null) tappable(it) else text(it) == label }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        assertNotNull("no '$label' in " + texts(root), node)
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        Host.runUntil(2) { false }
    }

    /** The first node that [match] takes, scrolling the screen's list down by [step] px, at most five times, until one shows. */
    fun find(root: View, step: Float = 600f, match: (SemanticsNode) -> Boolean): SemanticsNode? {
        var node = nodes(root).firstOrNull(match)
        for (i in 0 until 5) {
            if (node != null) break
            nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                ?.let { it.config[SemanticsActions.ScrollBy].action!!(0f, step) }
            Host.runUntil(1) { false }
            node = nodes(root).firstOrNull(match)
        }
        return node
    }

    /** A finger down and up on [view] at ([x], [y]), by default its middle, once the screen has drawn it. */
    fun tap(view: View, x: Float? = null, y: Float? = null) {
        Host.runUntil(2) { view.width > 0 && view.height > 0 }
        assertTrue("$view not laid out", view.width > 0 && view.height > 0)
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * action, action, x ?: (view.width / 2f), y ?: (view.height / 2f), 0))
        Host.runUntil(2) { false }
    }
}
