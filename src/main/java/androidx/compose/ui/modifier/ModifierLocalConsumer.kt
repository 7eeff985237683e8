package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * A [Modifier.Element] that reads [ModifierLocal] values.
 */
@Stable
interface ModifierLocalConsumer : Modifier.Element {

    /**
     * [onModifierLocalsUpdated] is called with the [ModifierLocalReadScope] that can be used to
     * read the current values of the [ModifierLocal]s (via [ModifierLocalReadScope.current]).
     */
    fun onModifierLocalsUpdated(scope: ModifierLocalReadScope)
}
