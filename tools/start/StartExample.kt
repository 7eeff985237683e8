/*
 * Drives one app start inside a Robolectric JVM test and reports what the first screen shows.
 * start() goes through backend, launch, hand-over and capture in that order, polling through
 * Host.runUntil between steps. texts() and composeTexts() gather visible strings from both classic
 * views and Compose semantics, feeding the wait for the main screen, the failure message and the
 * final printout. The qualifiers fix 400 by 800 dp at xhdpi, 2 px per dp, so the picture comes out
 * about 800 by 1600 pixels.
 */
package start

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import braroZa.testing.Host

/**
 * The README's start command: the host's part of starting the app and no more. It starts the
 * stand-in backend, lets Robolectric create the application, launches LaunchActivity, runs the
 * main looper until LaunchActivity hands over to MainActivity and its first tab shows, then prints
 * the texts on the screen and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartExample {

    @Test
    fun start() {
        println("backend: " + Host.start().url())
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent queued, so it can still be taken with
        // nextStartedActivity below.
        val next = Host.runUntil(60) { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        if (!next) println("requests: " + stubs.server.StubBackend.start().requestLog)
        if (!next) error("LaunchActivity did not hand over to MainActivity; it shows: " + texts(launch.get().window.decorView))
        // Uses the exact intent LaunchActivity started, so MainActivity receives its extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup()
        Host.runUntil(30) { texts(main.get().window.decorView).isNotEmpty() }
        // The condition never holds, so this only returns at its limit, giving pending work time
        // to settle before capture.
        Host.runUntil(5) { false }
        val root = main.get().window.decorView
        println("main screen shows:")
        texts(root).forEach { println("  $it") }
        // Bitmap.createBitmap throws on a zero width or height, as for a root that was never laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val out = File("target/start-screen.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: " + out.absolutePath)
    }

    /**
     * Hidden views drop their whole subtree; ComposeView is tested before ViewGroup because its
     * text lives in semantics, not in child TextViews.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ComposeView -> composeTexts(view)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Yields nothing until the composition's root child exists; the unmerged tree lists each Text
     * node's own strings, parent before children.
     */
    private fun composeTexts(view: ComposeView): List<String> {
        val owner = (0 until view.childCount).map { view.getChildAt(it) }
            .filterIsInstance<androidx.compose.ui.node.RootForTest>().firstOrNull() ?: return emptyList()
        fun walk(node: androidx.compose.ui.semantics.SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                node.children.flatMap { walk(it) }
        return walk(owner.semanticsOwner.unmergedRootSemanticsNode)
    }
}
