/*
 * Runs the app under Robolectric from launch to the debug menu against the stub host and checks
 * each menu row. It turns the remote debug flag on, waits for LaunchActivity to hand over to
 * MainActivity, finds the debug entry in the profile tab's Compose semantics tree, then works
 * through the menu's RecyclerView rows. Host.runUntil is used throughout to poll a condition
 * within a budget, and its result is asserted. The private helpers walk view and semantics trees
 * recursively to find Compose roots and visible texts.
 */
package braroZa.debug

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import braroZa.common.ApiConfig
import braroZa.components.debug.DebugComposeActivity
import braroZa.components.debug.DebugComposeComponentsActivity
import braroZa.components.debug.DebugFontTestActivity
import braroZa.components.debug.DebugMapActivity
import braroZa.components.debug.DebugTicketsActivity
import braroZa.fragments.DebugMenuFragment
import braroZa.fragments.ProfileFragment
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import braroZa.services.LocationService
import braroZa.testing.Host
import braroZa.testing.Ui
import braroZa.utils.StorageModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.jalderex.jalderex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J23: with the remote flag on, the profile tab's debug entry opens the debug menu; its mock
 * switches get a test session from the server whose token the app then sends; its rows open the
 * map, tickets, Compose demo and font test screens, which show (the map's switch puts the debug location
 * in use); the components screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {

    @Test
    fun debugMenuFromProfileTab() {
        val backend = Host.start()
        // The flag is set on the stub host before launch, so it is in place when the app reads its
        // remote config.
        backend.boolFlags["0328\u00a7EnableDebugView"] = true
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric records started activities without running them, so the test peeks at the
        // recorded intent and builds MainActivity from it.
        assertTrue("reaches MainActivity", Host.runUntil(60) { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
        val main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().get()
        // LaunchActivity is finished once its intent has been taken, leaving MainActivity as the
        // screen under test.
        launch.get().finish()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.profile
        val nav = main.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        // A fragment counts as shown only once it has a view, so fragments still being created are
        // skipped.
        fun <T : Fragment> shown(type: Class<T>) = nav.childFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.view != null }
        assertTrue("profile tab shows", Host.runUntil(20) { shown(ProfileFragment::class.java) != null })
        val profile = composeRoots(shown(ProfileFragment::class.java)!!.requireView()).first()
        val description = main.getString(R.string.accessibility_back_button_android)
        var entry: SemanticsNode? = null
        var tries = 0
        assertTrue("debug entry shows", Host.runUntil(20) {
            // The entry is a clickable node whose description contains the back-button string;
            // lastOrNull takes the last such node in tree order, passing over earlier matches.
            entry = all(profile.semanticsOwner.unmergedRootSemanticsNode).lastOrNull {
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true &&
                    it.config.getOrNull(SemanticsActions.OnClick) != null
            }
            // While the entry is missing, every tenth try scrolls the first scrollable node by
            // 3000 so that lower rows get composed; tries++ % 10 is 0 on tries 0, 10 and 20.
            if (entry == null && tries++ % 10 == 0) all(profile.semanticsOwner.unmergedRootSemanticsNode).firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) }
                ?.action?.invoke(0f, 3000f)
            // If polling runs out, the || error branch fails with the debug flags, content
            // descriptions and texts found, which shows why no entry matched.
            entry != null
        } || error("no debug entry; flags: " + StorageModel.instance.remoteConfig.filterKeys { "Debug" in it } + ", descriptions: " +
            all(profile.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) } +
            ", texts: " + texts(shown(ProfileFragment::class.java)!!.requireView())))
        // Invoking the semantics click action runs the entry's onClick without a touch event.
        entry!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue("debug menu shows", Host.runUntil(10) { shown(DebugMenuFragment::class.java) != null })
        val list = shown(DebugMenuFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.debug_recyclerView)
        // row scrolls first because RecyclerView binds only positions near the screen; if the
        // holder still does not exist after the wait, the !! fails the test.
        fun row(i: Int): View { list.scrollToPosition(i); Host.runUntil(5) { list.findViewHolderForAdapterPosition(i) != null }; return list.findViewHolderForAdapterPosition(i)!!.itemView }

        // Mock switches: each asks the server for a test session; the app stores and sends its token.
        row(2).findViewById<SwitchCompat>(R.id.mockedSwtich).isChecked = true
        // The app builds the next session from the one it has taken, so wait until it has stored this one's token.
        assertTrue("hafas session", Host.runUntil(20) { backend.testSessions.values.any {
            it.mockApi == listOf("Hafas") && !it.allJourneysDisrupted && StorageModel.instance.getMockSessionToken() == it.token } })
        // Row 3 asks for a session in which all journeys are disrupted; the asserts below check it
        // still carries the Hafas mock from row 2.
        row(3).findViewById<SwitchCompat>(R.id.mockedSwtich).isChecked = true
        assertTrue("disruption session", Host.runUntil(20) { backend.testSessions.values.any { it.allJourneysDisrupted } })
        // Only one disrupted session is expected, and first picks it for the token and header
        // checks.
        val session = backend.testSessions.values.first { it.allJourneysDisrupted }
        assertEquals(listOf("Hafas"), session.mockApi)
        assertTrue(Host.runUntil(10) { StorageModel.instance.getMockSessionToken() == session.token })
        // The stored token must also reach the REST headers the app builds for user requests.
        assertEquals(session.token, ApiConfig.protocolDefaultsForUserRestHeaders()["Fly-Test-Session"])
        // Rows are read again after the session change, so both switches must still be checked
        // once the list rebinds.
        assertTrue("switches follow the session", row(2).findViewById<SwitchCompat>(R.id.mockedSwtich).isChecked &&
            row(3).findViewById<SwitchCompat>(R.id.mockedSwtich).isChecked)

        // Rows open their screens, which show.
        mapOf(0 to DebugMapActivity::class.java, 1 to DebugTicketsActivity::class.java,
            4 to DebugComposeActivity::class.java, 5 to DebugFontTestActivity::class.java).forEach { (i, type) ->
            Ui.tap(row(i))
            // nextStartedActivity consumes the intent, so each tap's intent is checked once and
            // does not carry over to the next row.
            val intent = app.nextStartedActivity
            assertEquals(type.name, intent?.component?.className)
            val screen = Robolectric.buildActivity(type, intent).setup().get()
            // A condition that never holds makes runUntil spend its whole budget, letting the
            // screen settle before its texts are read.
            Host.runUntil(2) { false }
            // The map screen may show no text, so only the other screens must have some.
            assertTrue("${type.simpleName} shows", texts(screen.window.decorView).isNotEmpty() || type == DebugMapActivity::class.java)
            println("${type.simpleName} shows: ${texts(screen.window.decorView)}")
            if (screen is DebugMapActivity) {
                // The switch works before the map has arrived (under Robolectric it never does).
                Ui.tap(screen.findViewById(R.id.menuItemSwitch))
                // Tapping the switch must both set the location service's debug flag and reveal
                // the gps_pos view.
                assertTrue("debug location in use", LocationService.instance.useDebugLocation)
                assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gps_pos).visibility)
            }
        }
        // The components screen is started directly with an explicit intent rather than through a
        // row, then checked for its heading text.
        val components = Robolectric.buildActivity(DebugComposeComponentsActivity::class.java,
            Intent(main, DebugComposeComponentsActivity::class.java)).setup().get()
        Host.runUntil(2) { false }
        assertTrue(texts(components.window.decorView).contains("Primary Buttons"))
    }

    /**
     * Collects every RootForTest under a view, depth first; a view that is a root is returned
     * without looking inside it.
     */
    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens a semantics subtree in pre-order, parent before children; lastOrNull and
     * firstNotNullOfOrNull above depend on this order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Hidden views and everything under them give nothing, and this check comes first so a hidden
     * ComposeView is skipped too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // ComposeView is also a ViewGroup, so it must be matched before the ViewGroup case for its
        // Compose texts to be read instead of its child views.
        view is ComposeView -> composeRoots(view).flatMap { root ->
            all(root.semanticsOwner.unmergedRootSemanticsNode).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
        }
        // Blank TextView texts are dropped, so empty labels do not count as shown.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
