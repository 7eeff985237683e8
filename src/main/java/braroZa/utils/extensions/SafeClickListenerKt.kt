/*
 * Sets a SafeClickListener with its default interval on the view, so rapid repeated taps are
 * dropped.
 */
@file:JvmName("SafeClickListenerKt")

package braroZa.utils.extensions

import android.view.View

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
