package braroZa.testing

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import braroZa.factories.ServiceFactory
import braroZa.launchactivity.LaunchActivity
import braroZa.mainactivity.MainActivity
import braroZa.utils.PrefUtil
import stubs.server.StubBackend
import timber.log.Timber

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's content providers
 * (Firebase's init provider among them) before the application runs; Robolectric creates them only
 * when asked; a device knows which store installed the app, Robolectric has to be told. Also
 * starts the stand-in backend that the app is pointed at.
 */
object Host {

    const val PLAY_STORE = "com.android.vending"

    fun start(): StubBackend {
        val backend = StubBackend.start()
        // Frames come with the clock, as on a device: Robolectric's default runs each next frame at
        // once, so an endless animation (the departure countdown) never lets the looper go idle.
        ShadowChoreographer.setPaused(true)
        // Compose keeps the first test's Choreographer in a static dispatcher, but each test gets a
        // new one, so recomposition would stall in later tests of the JVM: hand it this test's one.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (target in listOf<Any>(ui, ui.frameClock)) target.javaClass.getDeclaredField("choreographer")
            .apply { isAccessible = true }.set(target, Choreographer.getInstance())
        for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch"))
            ui.javaClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(ui, false)
        // A phone used by finger is in touch mode: no view holds focus unless it takes focus on a tap.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, PLAY_STORE, PLAY_STORE)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        // A new process starts with the launch screen held; the service singleton outlives a test.
        ServiceFactory.instance.backgroundService.canLeaveLaunchScreen.accept(false)
        // App.onCreate's one-time migrations run in the background and clear the ticket-type cache
        // tag; on a device the launch's network calls outlast them, against the local stub a test waits.
        runUntil(20) { PrefUtil.isV110510 }
        return backend
    }

    /**
     * LaunchActivity as the launcher starts it, then the MainActivity it hands over to; should the
     * launch screen stay, MainActivity is started with the intent LaunchActivity would send.
     */
    fun launchMain(): ActivityController<MainActivity> {
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val handedOver = runUntil(60) { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val intent = if (handedOver) app.nextStartedActivity else Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Runs the main looper (background work goes on meanwhile) until [done] or the time is up,
     * moving its clock by [step] every 20 ms or more of real time.
     */
    fun runUntil(seconds: Long, step: Duration = Duration.ofMillis(100), done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
