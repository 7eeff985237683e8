package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * A [Modifier.Element] that provides a value for a [ModifierLocal].
 */
@Stable
interface ModifierLocalProvider<T> : Modifier.Element {

    /**
     * The [key] for this [ModifierLocalProvider].
     */
    val key: ProvidableModifierLocal<T>

    /**
     * The [value] of [key] for this [ModifierLocalProvider].
     */
    val value: T
}
