package no.jalderex.jalderex.uilib.extensions

import android.view.View

/**
 *
 * This functions is used like any other setOnClickListener except that it prevents rapid clicking
 * of an action in a short amount of time
 * */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Each call installs a fresh listener with its own 1000 ms window, replacing any previous one.
    val safeClickListener = SafeClickListener { view ->
        onSafeClick(view)
    }
    setOnClickListener(safeClickListener)
}
