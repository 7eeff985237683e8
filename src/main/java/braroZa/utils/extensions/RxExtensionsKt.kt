/*
 * Adds a "taking too long" hook to Completable and Single: a timer that never emits is raced
 * against the source, so a callback fires once the timer runs out while the source keeps running.
 * The subscribe overloads wire that hook in with the default five seconds on the main thread, and
 * a global RxJava error handler logs undeliverable errors.
 */
package braroZa.utils.extensions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import timber.log.Timber
import java.util.concurrent.TimeUnit

const val rxDelaySeconds = 5L
fun Completable.doOnDelay(
    seconds: Long = rxDelaySeconds,
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    codeBlock: () -> Unit
): Completable {

    // The `never()` source times out after `seconds`. The timeout error is swallowed here,
    // `codeBlock` runs, and a second `never()` means this branch never emits or terminates.
    val delay = Completable
        .never()
        .timeout(seconds, TimeUnit.SECONDS, scheduler)
        .onErrorResumeNext {
            codeBlock()
            Completable.never()
        }

    // `ambWith` follows whichever source signals first and disposes the other, so a source that
    // finishes within `seconds` cancels the timer and `codeBlock` never runs.
    return ambWith(delay)
}

fun Completable.subscribe(onSuccess: () -> Unit, onError: (Throwable) -> Unit, onDelay: () -> Unit): Disposable =
    doOnDelay(codeBlock = onDelay)
        .subscribe({ onSuccess() }, onError)

fun <T : Any> Single<T>.doOnDelay(
    seconds: Long = rxDelaySeconds,
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    codeBlock: () -> Unit
): Single<T> {

    val delay = Single
        .never<T>()
        .timeout(seconds, TimeUnit.SECONDS, scheduler)
        .onErrorResumeNext {
            codeBlock()
            Single.never<T>()
        }

    return ambWith(delay)
}

fun <T : Any> Single<T>.subscribe(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit, onDelay: () -> Unit): Disposable =
    doOnDelay(codeBlock = onDelay)
        .subscribe(onSuccess, onError)

object RxExtensions {
    /**
     * Errors that reach no subscriber (e.g. after a dispose) are logged instead of crashing the
     * app.
     */
    fun setGlobalErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable ->
            val error = if (throwable is UndeliverableException) throwable.cause ?: throwable else throwable
            Timber.e(error, "Undeliverable RxJava error")
        }
    }
}
