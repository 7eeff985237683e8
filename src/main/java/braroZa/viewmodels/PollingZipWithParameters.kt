/*
 * A mutable holder pairing an optional throwable with an optional index, both null by default.
 */
package braroZa.viewmodels

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class PollingZipWithParameters(
    var throwable: Throwable? = null,
    var index: Int? = null
)
