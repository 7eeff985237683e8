/*
 * Shares one counting and one URI idling resource so Espresso tests can wait until app work and
 * network loads finish.
 */
package braroZa.network

import androidx.test.espresso.idling.CountingIdlingResource
import androidx.test.espresso.idling.net.UriIdlingResource
import kotlin.jvm.JvmField
import timber.log.Timber

@Suppress("unused", "MemberVisibilityCanBePrivate")
object IdlingResourcesSingleton {
  @JvmField
  val countingIdlingResource = CountingIdlingResource("GLOBAL")
  @JvmField
  val urlIdlingResource = UriIdlingResource("GLOBAL", 5000)

  fun increment() {
    countingIdlingResource.increment()
  }

  fun decrement() {
    // The idle check skips a surplus decrement, which would push the counter below zero, something
    // CountingIdlingResource rejects.
    if (!countingIdlingResource.isIdleNow)
      countingIdlingResource.decrement()
  }

  fun beginLoad(uri: String) {
    Timber.d("UrlIdlingResource: beginLoad, isIdleNow: ${urlIdlingResource.isIdleNow}")
    urlIdlingResource.beginLoad(uri)
  }

  fun endLoad(uri: String) {
    Timber.d("UrlIdlingResource: endLoad, isIdleNow: ${urlIdlingResource.isIdleNow}")
    urlIdlingResource.endLoad(uri)
  }
}
