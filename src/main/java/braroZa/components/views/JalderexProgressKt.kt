@file:JvmName("JalderexProgressKt")

package braroZa.components.views

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.jalderex.jalderex.R

@Composable
fun JalderexProgressCompose(
    modifier: Modifier = Modifier,
    @DrawableRes drawableRes: Int = R.drawable.dot_orange,
    delayMillis: Long = 0L
) {
    val lifecycleScope = rememberCoroutineScope()

    AndroidView(
        factory = { ctx: Context ->
            JalderexProgress(ctx).also {
                lifecycleScope.launch {
                    // factory runs once per view, so the delayed start is launched only once.
                    // Leaving composition cancels the scope and drops a pending start.
                    delay(delayMillis)
                    it.start(drawableRes)
                }
            }
        },
        modifier = modifier
    )
}
