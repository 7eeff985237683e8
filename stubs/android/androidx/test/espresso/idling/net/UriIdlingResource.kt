// Stand-in for androidx.test.espresso.idling.net.UriIdlingResource (artifact idling-net), which no
// registry serves. Written from the app's callers: it counts URIs begun and ended and turns idle once
// none is loading and the timeout has passed since the last one ended.
package androidx.test.espresso.idling.net

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.test.espresso.IdlingResource

class UriIdlingResource(private val resourceName: String, private val timeoutMs: Long) : IdlingResource {

    private var loading = 0
    private var lastEndedAt = Long.MIN_VALUE
    @Volatile
    private var callback: IdlingResource.ResourceCallback? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun getName(): String = resourceName

    @Synchronized
    override fun isIdleNow(): Boolean =
        loading == 0 && (lastEndedAt == Long.MIN_VALUE || SystemClock.uptimeMillis() - lastEndedAt >= timeoutMs)

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
        this.callback = callback
    }

    @Synchronized
    fun beginLoad(uri: String) {
        loading++
    }

    fun endLoad(uri: String) {
        synchronized(this) {
            if (loading == 0) return
            loading--
            if (loading > 0) return
            lastEndedAt = SystemClock.uptimeMillis()
        }
        handler.postDelayed({ if (isIdleNow) callback?.onTransitionToIdle() }, timeoutMs)
    }
}
