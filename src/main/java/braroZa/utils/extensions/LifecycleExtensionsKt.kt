/*
 * Extension functions that start coroutines tied to an Activity, Fragment or ViewModel scope.
 * Activity and Fragment variants either wait once for a lifecycle state with withCreated,
 * withStarted or withResumed, or restart work on every entry into a state with repeatOnLifecycle.
 * Fragment variants launch in viewLifecycleOwner's scope, so they must be called while the
 * fragment's view exists. ViewModel variants launch in viewModelScope and can optionally take a
 * dispatcher.
 */
package braroZa.utils.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withCreated
import androidx.lifecycle.withResumed
import androidx.lifecycle.withStarted

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import braroZa.utils.LoggingExceptionHandler

import timber.log.Timber

/**
 * 收集flow数据
 *
 * @param flow 流
 * @param state 状态
 * @param collect 收集器
 */
fun <T> AppCompatActivity.collectLifecycleFlow(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collect: FlowCollector<T>
) {
    // The handler only logs, so an exception from the flow or the collector ends collection
    // without crashing the app.
    lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
    }) {
        // Each time the lifecycle reaches state, a new collection starts; it is cancelled when the
        // lifecycle drops below state. For example, with STARTED, a cold flow is collected again
        // from its start after every onStop and onStart pair.
        repeatOnLifecycle(state) {
            flow.collect(collect)
        }
    }
}


/**
 * lifecycle 协程 created 状态
 */
fun AppCompatActivity.launchWithCreated(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    // withCreated suspends until the lifecycle is at least CREATED, but its lambda cannot suspend,
    // so block is launched as a child. Once started, the child is not paused or cancelled when the
    // state later drops; it ends only with lifecycleScope.
    lifecycleScope.launch(context) { withCreated { launch { block() } } }
}

/**
 * lifecycle 协程 resumed 状态
 */
fun AppCompatActivity.launchWithResumed(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    lifecycleScope.launch(context) { withResumed { launch { block() } } }
}

/**
 * lifecycle 协程 started 状态
 */
fun AppCompatActivity.launchWithStarted(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    lifecycleScope.launch(context) { withStarted { launch { block() } } }
}

/**
 * repeat
 */
fun AppCompatActivity.repeatOnLifecycleCreated(
    block: suspend CoroutineScope.() -> Unit
) {
    // The state changes only when this restarts block, so block should expect to run more than
    // once.
    repeatOnLifecycleState(Lifecycle.State.CREATED, block)
}

/**
 * repeatOnLifecycleResumed
 */
fun AppCompatActivity.repeatOnLifecycleResumed(
    block: suspend CoroutineScope.() -> Unit
) {
    repeatOnLifecycleState(Lifecycle.State.RESUMED, block)
}

/**
 * repeatOnLifecycleStarted
 */
fun AppCompatActivity.repeatOnLifecycleStarted(
    block: suspend CoroutineScope.() -> Unit
) {
    repeatOnLifecycleState(Lifecycle.State.STARTED, block)
}

/**
 * repeatOnLifecycleState
 *
 * @param state 状态
 */
fun AppCompatActivity.repeatOnLifecycleState(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // repeatOnLifecycle suspends until the lifecycle is destroyed, which keeps this outer
    // coroutine alive for the whole lifetime.
    lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
    }) { repeatOnLifecycle(state, block = block) }
}

/**
 * 收集flow数据
 *
 * @param flow 流
 * @param state 状态
 * @param collect 收集器
 */
fun <T> Fragment.collectLifecycleFlow(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collect: FlowCollector<T>
) {
    // Uses the view lifecycle so collection stops in onDestroyView and does not outlive the view.
    viewLifecycleOwner.lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
    }) {
        viewLifecycleOwner.repeatOnLifecycle(state) {
            flow.collect(collect)
        }
    }
}


/**
 * lifecycle 协程 created 状态
 */
fun Fragment.launchWithCreated(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    // Same single-wait pattern as the Activity version, scoped to the view lifecycle.
    viewLifecycleOwner.lifecycleScope.launch(context) {
        withCreated { launch { block() } }
    }
}

/**
 * lifecycle 协程 resumed 状态
 */
fun Fragment.launchWithResumed(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch(context) {
        withResumed { launch { block() } }
    }
}

/**
 * lifecycle 协程 started 状态
 */
fun Fragment.launchWithStarted(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch(context) {
        withStarted { launch { block() } }
    }
}

/**
 * repeat
 */
fun Fragment.repeatOnLifecycleCreated(
    block: suspend CoroutineScope.() -> Unit
) {
    repeatOnLifecycleState(Lifecycle.State.CREATED, block)
}

/**
 * repeatOnLifecycleResumed
 */
fun Fragment.repeatOnLifecycleResumed(
    block: suspend CoroutineScope.() -> Unit
) {
    repeatOnLifecycleState(Lifecycle.State.RESUMED, block)
}

/**
 * repeatOnLifecycleStarted
 */
fun Fragment.repeatOnLifecycleStarted(
    block: suspend CoroutineScope.() -> Unit
) {
    repeatOnLifecycleState(Lifecycle.State.STARTED, block)
}

/**
 * repeatOnLifecycleState
 *
 * @param state 状态
 */
fun Fragment.repeatOnLifecycleState(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // The outer scope is cancelled with the view, which also ends the repeating block.
    viewLifecycleOwner.lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, "${throwable.suppressed}, ${throwable.localizedMessage}")
    }) {
        repeatOnLifecycle(state, block = block)
    }
}

/**
 * 收集flow数据
 *
 * @param context 协程上下文
 * @param dispatcher 调度器
 * @param flow 流
 * @param collect 收集器
 */
fun <T> ViewModel.collectFlow(
    context: CoroutineContext = LoggingExceptionHandler(),
    dispatcher: CoroutineDispatcher? = null,
    flow: Flow<T>,
    collect: FlowCollector<T>
) {
    // With `+`, the right-hand element wins. If context already holds Dispatchers.Main and
    // dispatcher is Dispatchers.IO, the collection runs on IO.
    val coroutineContext = if (dispatcher != null) {
        context + dispatcher
    } else {
        // With no dispatcher, the dispatcher in context applies, or viewModelScope's Main
        // dispatcher if context has none.
        context
    }
    viewModelScope.launch(coroutineContext) {
        flow.collect(collect)
    }
}

/**
 * 协程IO线程
 */
fun ViewModel.launchOnIO(
    context: CoroutineContext = LoggingExceptionHandler(),
    block: suspend CoroutineScope.() -> Unit
) {
    // Dispatchers.IO replaces any dispatcher already in context, so block always starts on IO.
    viewModelScope.launch(context + Dispatchers.IO) {
        launch {
            block()
        }
    }
}

fun CoroutineScope.printDispatcher(text: String = "") {
}

/**
 * 在 viewModelScope 中启动协程，可指定调度器
 */
fun ViewModel.scopeLaunch(
    context: CoroutineContext = LoggingExceptionHandler(),
    dispatcher: CoroutineDispatcher? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = run {
    // Same dispatcher choice as collectFlow: a non-null dispatcher overrides one in context.
    val coroutineContext = if (dispatcher != null) {
        context + dispatcher
    } else context
    // The returned Job belongs to this outer coroutine. It completes only after the inner child
    // running block finishes, and cancelling it also cancels block.
    viewModelScope.launch(coroutineContext) {
        launch {
            block()
        }
    }
}
